/*
 * Loads, renders and shows one interstitial express ad through the TouTiao native ad SDK and
 * relays its lifecycle to an AdListener. loadAd derives the express view size from an optional
 * ratio option, requests one ad, binds interaction callbacks and starts rendering. Preload success
 * is sent at once, while load success waits for onRenderSuccess, which is also what makes isReady
 * true. For bidding strategies, the ad's reported price and request id are passed back after
 * preload. showAd, win, loss and destroy act on the last loaded ad; when none is held, showAd
 * reports a play failure and the others do nothing.
 */
package com.velrilio.toutiao;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.czhj.sdk.logger.SigmobLog;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.List;
import java.util.Map;

public class TouTiaoInteractionExpressAd extends TouTiaoInterstitialAd {


    /**
     * The single loaded ad, replaced on each non-empty load result and read by show, readiness,
     * bidding and destroy.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set only by onRenderSuccess and reset for each newly received ad; together with mTTAd it
     * decides isReady.
     */
    private boolean isRenderSuccess = false ;
    private ADStrategy mADStrategy;
    private AdListener mInterstitialAdListener;

    /**
     * The listener may be null; every callback checks it before use.
     */
    public TouTiaoInteractionExpressAd(ADStrategy adStrategy, AdListener interstitialAdListener) {
        this.mADStrategy = adStrategy;
        this.mInterstitialAdListener = interstitialAdListener;
    }

    @Override
    public void loadAd(String sessionId, final ADStrategy adStrategy){
        try {
            // Replaces the constructor's strategy, while the SDK callbacks use the adStrategy
            // argument captured here.
            this.mADStrategy = adStrategy;
            String placementId = adStrategy.getPlacement_id();
            // Default 300x300; a ratio recomputes one side with integer division, so "16:9" gives
            // width (300/9)*16 = 33*16 = 528 with height 300, and "9:16" gives height 528 with
            // width 300.
            int width = 300;
            int height = 300;
            // A missing option map, a ratio without a colon, a non-numeric part or a zero divisor
            // all throw before width or height is assigned, so the 300x300 default stays.
            try {
                String ratio = (String) adStrategy.getOptions().get("ratio");
                if(!TextUtils.isEmpty(ratio)){
                    String[] r = ratio.split(":");

                    int ratio_w = Integer.parseInt(r[0]);
                    int ratio_h = Integer.parseInt(r[1]);
                    if(ratio_w > ratio_h){
                        width = (height/ratio_h)*ratio_w;
                    }else{
                        // Equal parts also land here, so "1:1" keeps 300x300.
                        height = (width / ratio_w) * ratio_h;

                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd width: "+width+" height:"+height);

            // A Throwable raised while getting TTAdNative or issuing the request is reported as a
            // load failure by the outer catch.
            TTAdNative ttAdNative = ToutiaoAdapterProxy.getInstance().getTTAdNative();
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width,height) ;
            AdSlot adSlot = builder.build();

            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {

                    // SDK load errors keep the SDK's own code and message.
                    failToOutWhenLoad(new WMAdapterError(code,message),adStrategy);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                    // An empty or null result is reported as a load failure.
                    if(ads == null ||ads.size() == 0) {
                        failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "TT no ad returned"), adStrategy);
                        return;
                    }

                    // Only the first ad is used, matching setAdCount(1); it is not ready until
                    // its own render succeeds.
                    isRenderSuccess = false;
                    mTTAd = ads.get(0) ;
                    if(mTTAd != null){

                        // Listeners are bound before render() so that the render result reaches
                        // the listener.
                        bindAdListener(mTTAd,adStrategy);
                        mTTAd.render();

                        // Preload success is reported as soon as rendering starts, before its
                        // outcome; the listener later gets onInterstitialAdLoadSuccess or
                        // onInterstitialAdFailToLoad from the render callbacks.
                        if (mInterstitialAdListener != null) {
                        mInterstitialAdListener.onInterstitialAdPreLoadSuccess(adStrategy);
                        }

                        // ecpm stays 0 when there is no media extra info or price, and that 0 is
                        // still reported as the bid price.
                        int ecpm = 0 ;
                        // Only strategies with hb == 1 and bid_type == 1 report a price here,
                        // whereas showAd checks hb alone.
                        if(adStrategy.getHb() == 1 && adStrategy.getBid_type() == 1){

                            // 上报bidding 得到ecpm
                            Map<String, Object> mediaExtraInfo = mTTAd.getMediaExtraInfo();

                            if(mediaExtraInfo != null) {
                                Object price = mediaExtraInfo.get("price");
                                String request_id = (String) mediaExtraInfo.get("request_id");

                                if(!TextUtils.isEmpty(request_id)){
                                    // The request id becomes the third HBResponse field with the
                                    // other three empty, and is set only when non-empty.
                                    adStrategy.setHbResponse(new ADStrategy.HBResponse("","",request_id,""));
                                }
                                if(price != null){
                                    ecpm = (int) price ;
                                }

                            }

                            if (mInterstitialAdListener != null) {
                                 mInterstitialAdListener.adapterDidLoadBiddingPriceSuccess(adStrategy,ecpm);

                            }


                        }
                    }

                }
            });
        }catch (Throwable e) {
            failToOutWhenLoad(new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "TT catch error load " + e.getMessage()), adStrategy);

        }
    }

    @Override
    public void showAd(Activity activity, ADStrategy adStrategy) {

        try {
            if(mTTAd != null){
                if(adStrategy.getHb() == 1) {
                    // For header bidding the strategy's ecpm is passed to the ad as its price
                    // before showing; other strategies show without it.
                    mTTAd.setPrice((double) adStrategy.getEcpm());
                }
                mTTAd.showInteractionExpressAd(activity);

            } else {
                failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "mTTAd is null when show"), adStrategy);
            }

        }catch (Throwable e){
            failToOutWhenShow(new WMAdapterError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "TT catch error when show " + e.getMessage()), adStrategy);

        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // A render failure leaves this false, and each newly received ad resets it until its own
        // render succeeds.
        return  mTTAd != null && isRenderSuccess;
    }

    /**
     * Wires the ad's interaction and render callbacks to the listener, each carrying the strategy
     * of the load that bound them.
     */
    private void bindAdListener(TTNativeExpressAd ad, final ADStrategy adStrategy) {
        //设置广告事件监听
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {

            @Override
            public void onAdDismiss() {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdClose(adStrategy);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdClick(adStrategy);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdStartPlaying(adStrategy);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (mInterstitialAdListener != null) {
                    // A render failure is reported through the load-failure callback, and
                    // isRenderSuccess stays false so isReady keeps returning false.
                    WMAdapterError windAdError = new WMAdapterError(code, msg);
                    mInterstitialAdListener.onInterstitialAdFailToLoad(windAdError, adStrategy);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The flag is set before notifying, so isReady already returns true inside
                // onInterstitialAdLoadSuccess.
                isRenderSuccess = true ;
                if (mInterstitialAdListener != null) {
                    mInterstitialAdListener.onInterstitialAdLoadSuccess(adStrategy);
                }
            }

        });

        // only download-type ads get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }

        // Every download callback is empty, so download progress is not forwarded to the listener.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }
        });


    }



    @Override
    public void destroy() {
        if(mTTAd != null){
            mTTAd.destroy();
        }
    }


    @Override
    public void win(double price) {

        // Win and loss pass the auction outcome straight to the held ad and are ignored when no ad
        // has loaded.
        if (mTTAd != null) {
            mTTAd.win(price);
        }
    }

    @Override
    public void loss(double price, String lossReason, String winBidder) {
        if(mTTAd != null){
            mTTAd.loss(price, lossReason, winBidder);
        }
    }

    /**
     * Used for SDK load errors, an empty result and exceptions thrown while starting the load;
     * without a listener the failure is dropped.
     */
    private void failToOutWhenLoad(WMAdapterError windAdError, ADStrategy adStrategy) {

        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialAdFailToLoad(windAdError, adStrategy);
        }
    }
    /**
     * Show-time failures go to the play-failure callback rather than the load-failure one.
     */
    private void failToOutWhenShow(WMAdapterError windAdError,  ADStrategy adStrategy) {

        if (null != mInterstitialAdListener) {
            mInterstitialAdListener.onInterstitialAdFailToPlaying(windAdError, adStrategy);
        }
    }

}
