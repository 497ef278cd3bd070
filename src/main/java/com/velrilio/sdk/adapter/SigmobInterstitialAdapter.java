/*
 * Adapts a Sigmob interstitial ad to the host mediation interface. The host calls
 * initWithAdConnector, then initializeSdk, optionally loadBidding and notifyBiddingResult, then
 * loadAd and presentVideoAd. Meanwhile the Sigmob listener callbacks forward load, play, click and
 * close events to the connector. Three fields shared between calls and callbacks (adLoaded,
 * biddingPriceReported and readyTime) drive a two-phase bidding flow. A bidding load reports its
 * price from the preload callback, and a later non-bidding loadAd reuses that result instead of
 * sending a new request. A show attempt clears all three.
 */
package com.velrilio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class SigmobInterstitialAdapter extends WMAdAdapter implements WindInterstitialAdListener {

    /**
     * Replaced by each fresh load and set to null by destroy; while null, isReady returns false
     * and bidding notifications are skipped.
     */
    private WindInterstitialAd interstitialAd;
    private WMAdConnector connector;
    private ADStrategy strategy;
    /**
     * Zero until the preload callback stamps the current time, and zero again after a show attempt
     * or destroy.
     */
    private long readyTime = 0;
    private String tokenKey = "sdkToken";
    private String versionKey = "sdkVersion";
    /**
     * Set by the load-success callback, including when its forwarding is suppressed, so a
     * follow-up non-bidding loadAd can report success from this cached state.
     */
    private boolean adLoaded = false;
    /**
     * True once a client-bidding price has been sent to the connector; it suppresses the normal
     * load-success callback and makes the next non-bidding loadAd skip a new request.
     */
    private boolean biddingPriceReported = false ;

    @Override
    public void initWithAdConnector(WMAdBaseConnector windAdConnector) {
        this.connector = (WMAdConnector) windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            this.strategy = strategy;
            SigmobSdkManager.getInstance().initSdk(context, strategy);
        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getName() + "initializeSdk fail");
        }
    }

    @Override
    public void notifyBiddingResult(boolean success, ADStrategy strategy, int realPrice) {
        SigmobLog.i(getClass().getSimpleName() + "isWin:" + success + ":notifyBiddingResult:" + realPrice);
        Map<String, Object> infos = new HashMap<>();
        if (interstitialAd != null) {
            if (success) {
                infos.put("AUCTION_PRICE", realPrice);
                infos.put("CURRENCY", "CNY");
                interstitialAd.sendWinNotificationWithInfo(infos);
            } else {
                infos.put("AUCTION_PRICE", realPrice);
                infos.put("CURRENCY", "CNY");
                infos.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                infos.put("ADN_ID", "10001");
                interstitialAd.sendLossNotificationWithInfo(infos);
            }
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, final ADStrategy strategy) {
        // Any previous ad is destroyed first so its flags and callbacks cannot mix with the new
        // auction. The Sigmob version and token are returned under sdkVersion and sdkToken for the
        // bid request.
        destroy();
        Map<String, String> map = new HashMap<>();
        map.put(versionKey, WindAds.getVersion());
        map.put(tokenKey, WindAds.sharedAds().getSDKToken());
        return map;
    }

    @Override
    public void loadAd(Activity context, ViewGroup container, WindMillAdRequest request, ADStrategy strategy, boolean isBidding) {
        try {
            this.strategy = strategy;
            // Second phase of client bidding. If the ad has already loaded, success is reported at
            // once. Otherwise the flag is only cleared, and this call returns without loading, so
            // a new request happens only on the next loadAd.
            if (!isBidding && biddingPriceReported) { // bidding price already reported, do not load again
                if (adLoaded) {
                    if (connector != null) {
                        connector.adapterDidLoadAdSuccessAd(this, this.strategy);
                    }
                }else {
                    //预加载失败之后重置状态loadAd
                    biddingPriceReported = false;
                }
                return;
            }

            // A fresh request starts from a clean state, and the shared manager's load state is
            // reset as well.
            readyTime = 0;
            biddingPriceReported = false;
            adLoaded = false;
            SigmobSdkManager.getInstance().resetLoad();

            final String placementId = strategy.getPlacement_id();
            WindInterstitialAdRequest adRequest = new WindInterstitialAdRequest(placementId, request.getUserId(), request.getOptions());
            // The load id is attached as an extra option only when it is non-empty.
            if (!TextUtils.isEmpty(request.getLoadId())) {
                Map<String, Object> ext = new HashMap<>();
                ext.put("loadId", request.getLoadId());
                adRequest.setExtOptions(ext);
            }
            interstitialAd = new WindInterstitialAd(adRequest);
            interstitialAd.setWindInterstitialAdListener(this);
            // With header bidding and bid_type 0, the ad loads from the server's bid response
            // string if one is present. Otherwise client bidding sets the floor (only when
            // non-zero) and the CNY currency before loading. Non-bidding strategies load plainly.
            if (strategy.getHb() == 1) {
                if (strategy.getBid_type() == 0 && strategy.getHbResponse() != null) {
                    interstitialAd.loadAd(strategy.getHbResponse().getResponse_str());
                } else {
                    if (strategy.getBid_floor() != 0) {
                        interstitialAd.setBidFloor(strategy.getBid_floor());
                    }
                    interstitialAd.setCurrency("CNY");
                    interstitialAd.loadAd();
                }
            } else {
                interstitialAd.loadAd();
            }

        } catch (Throwable throwable) {
            // Any exception during request setup is reported as a request error carrying the
            // exception message.
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, strategy, createError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity context, ViewGroup container, ADStrategy strategy) {
        try {
            this.strategy = strategy;
            if (interstitialAd != null && interstitialAd.isReady()) {
                // For client bidding, the strategy's eCPM is handed to Sigmob before the ad is
                // shown.
                if (strategy.getHb() == 1 && strategy.getBid_type() == 1) {
                    interstitialAd.setBidEcpm(strategy.getEcpm());
                }
                interstitialAd.show(strategy.getOption());
            } else {
                if (connector != null) {
                    connector.adapterDidFailToPlayingAd(this, strategy, createError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "windInterstitialAd is not ready"));
                }
            }
            // State is cleared after every show attempt, ready or not, so the next loadAd always
            // issues a new request.
            readyTime = 0;
            biddingPriceReported = false;
            adLoaded = false;
        } catch (Throwable throwable) {
            if (connector != null) {
                connector.adapterDidFailToPlayingAd(this, strategy, createError(WindMillError.ERROR_AD_PLAY.getErrorCode(), throwable.getMessage()));
            }
        }
    }


    @Override
    public void destroy() {
        // Flags are reset only when an ad object exists; otherwise they keep their values.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            readyTime = 0;
            biddingPriceReported = false;
            adLoaded = false;
        }
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public boolean isInit() {
        return SigmobSdkManager.getInstance().isSdkInit();
    }

    @Override
    public int getAdapterVersion() {
        return SigmobSdkManager.getInstance().getAdapterVersion();
    }

    @Override
    public long getAdapterReadyTime() {
        return readyTime;
    }

    @Override
    public String getChannelSdkVersion() {
        return SigmobSdkManager.getInstance().getSdkVersion();
    }

    private WMAdapterError createError(int errCode, String msg) {
        return new WMAdapterError(errCode, msg);
    }

    @Override
    public void onInterstitialAdLoadSuccess(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdLoadSuccess:" + placementId);
        // Marked loaded before the check, so the cached result survives even when forwarding is
        // suppressed.
        adLoaded = true;
        //竞价
        if (biddingPriceReported) {
            return;
        }
        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdPreLoadSuccess(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPreLoadSuccess:" + placementId);
        // The ready time is stamped on preload success for every strategy, bidding or not.
        readyTime = System.currentTimeMillis();
        if (interstitialAd != null) {
            // For client bidding (hb 1, bid_type 1), the Sigmob eCPM string is parsed. For
            // example, "350" reports 350 and attaches a new HBResponse whose id is the ad's hash
            // code followed by the current time. An empty or non-numeric string reports 0 with no
            // HBResponse.
            if (strategy.getHb() == 1) {
                if (strategy.getBid_type() == 1) {
                    String price = interstitialAd.getEcpm();
                    int ecpm = 0;
                    if(!TextUtils.isEmpty(price)){
                        try {
                            ecpm = Integer.parseInt(price);
                            strategy.setHbResponse(new ADStrategy.HBResponse("","",interstitialAd.hashCode()+String.valueOf(System.currentTimeMillis()),""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (connector != null) {
                        // The flag is set only when a connector exists to receive the price, so
                        // without a connector the normal load-success path stays active.
                        biddingPriceReported = true;
                        connector.adapterDidLoadBiddingPriceSuccess(this, strategy, ecpm);
                    }
                }
            }
        }
    }

    @Override
    public void onInterstitialAdPreLoadFail(String placementId) {
        // A preload failure is only logged; the load-error callback is what reports failure to the
        // connector.
        SigmobLog.i(getClass().getName() + " onInterstitialAdPreLoadFail:" + placementId);
    }

    @Override
    public void onInterstitialAdPlayStart(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayStart:" + placementId);
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdPlayEnd(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayEnd:" + placementId);
        if (connector != null) {
            connector.adapterDidPlayEndAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdClicked(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdClicked:" + placementId);
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdClosed(String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdClosed:" + placementId);
        if (connector != null) {
            connector.adapterDidCloseAd(this, strategy);
        }
    }

    @Override
    public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
        SigmobLog.e(getClass().getName() + " onInterstitialAdLoadError:" + placementId + ":" + windAdError.toString());
        if (connector != null) {
            // The Sigmob error code and message are passed on unchanged.
            connector.adapterDidFailToLoadAd(this, strategy, createError(windAdError.getErrorCode(), windAdError.getMessage()));
        }
    }

    @Override
    public void onInterstitialAdPlayError(WindAdError windAdError, String placementId) {
        SigmobLog.i(getClass().getName() + " onInterstitialAdPlayError:" + placementId + ":" + windAdError.toString());
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, strategy, createError(windAdError.getErrorCode(), windAdError.getMessage()));
        }
    }
}
