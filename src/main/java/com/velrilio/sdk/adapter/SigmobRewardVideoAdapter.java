/*
 * Connects the SDK's reward video ad to the mediation layer, answering its init, readiness and
 * bidding queries and turning each SDK callback into a connector report. loadAd builds a fresh
 * WindRewardVideoAd with this adapter as listener, and the listener methods then drive the
 * connector with the latest strategy. Two flags link the calls: a client-side bid price sets
 * biddingPending, which makes onRewardAdLoadSuccess only record rewardLoaded, and a later loadAd
 * with bidding false reads both flags instead of loading again. A fresh load, presentVideoAd and
 * destroy clear the flags, and initWithAdConnector must run first or every report is skipped.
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
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Sigmob reward video adapter 激励视频
 *
 * Reward video adapter. A bidding load holds back the load success until the bid is settled,
 * then reports it on the later non-bidding loadAd call.
 */
public class SigmobRewardVideoAdapter extends WMAdAdapter implements WindRewardVideoAdListener {

    private ADStrategy strategy;
    private WMAdConnector connector;
    /**
     * Wall-clock millis of the latest pre-load success, returned by getAdapterReadyTime; 0 after a
     * reset or before any pre-load.
     */
    private long readyTime = 0;

    private WindRewardVideoAd rewardVideoAd;
    /**
     * Map keys under which loadBidding returns the SDK token and the SDK version.
     */
    private String tokenKey = "sdkToken";
    private String versionKey = "sdkVersion";
    /**
     * Set whenever the SDK reports the ad loaded, even while a bid is pending, so a follow-up
     * loadAd can report the success then.
     */
    private boolean rewardLoaded = false;
    /**
     * True from the bid price report until the follow-up loadAd, presentVideoAd or destroy; while
     * true, onRewardAdLoadSuccess reports nothing.
     */
    private boolean biddingPending = false;

    /**
     * init with adapter connector
     *
     * @param adConnector adcontroller connector for adapter
     */
    @Override
    public void initWithAdConnector(WMAdBaseConnector adConnector) {
        // The cast requires a WMAdConnector; any other base connector type throws
        // ClassCastException here.
        this.connector = (WMAdConnector) adConnector;
    }


    /**
     * Initialize sdk.
     *
     * @param context  the context
     * @param strategy the strategy
     */
// 初始化广告sdk
    @Override
    public void initializeSdk(Context context, final ADStrategy strategy) {
        try {
            this.strategy = strategy;
            // Failures are only logged; callers learn whether the SDK started through isInit.
            SigmobSdkManager.getInstance().initSdk(context, strategy);
        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getName() + "initializeSdk fail");
        }
    }

    /**
     * Notify bidding result.
     *
     * @param isWin    the is win
     * @param strategy the strategy
     * @param price    the price
     */
// 竞价结果通知
    @Override
    public void notifyBiddingResult(boolean isWin, final ADStrategy strategy, int price) {

        SigmobLog.i(this.getClass().getSimpleName() + "isWin:" + isWin + ":notifyBiddingResult:" + price);
        Map<String, Object> infoMap = new HashMap<>();
        // No notice is sent without an ad object, e.g. after destroy; both notices carry the price
        // in CNY, and a loss always gives the low-price reason and a fixed ADN_ID.
        if (rewardVideoAd != null) {

            if (isWin) {
                infoMap.put("AUCTION_PRICE", price);
                infoMap.put("CURRENCY", "CNY");                // 币种
                rewardVideoAd.sendWinNotificationWithInfo(infoMap);
            } else {
                infoMap.put("AUCTION_PRICE", price);
                infoMap.put("CURRENCY", "CNY");                // 币种
                infoMap.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                infoMap.put("ADN_ID", "10001");
                rewardVideoAd.sendLossNotificationWithInfo(infoMap);
            }
        }
    }


    /**
     * 竞价加载
     *
     * @param activity the activity
     * @param request  the request
     * @param strategy the strategy
     * @return map map
     */
    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, final ADStrategy strategy) {
        // Drops any earlier ad before returning the bidding info: the SDK version and token.
        destroy();
        // No ad is requested here; the bid info is built from SDK-wide calls and the real load
        // follows in loadAd.
        Map<String, String> hbInfo = new HashMap<>();
        hbInfo.put(versionKey, WindAds.getVersion());
        hbInfo.put(tokenKey, WindAds.sharedAds().getSDKToken());
        return hbInfo;
    }

    @Override
    public void loadAd(final Activity activity, ViewGroup container, WindMillAdRequest request, final ADStrategy strategy, final boolean bidding) {
        try {
            this.strategy = strategy;

            // Follow-up after a bid price, with no new request: if the ad has already loaded,
            // success is reported now; if not, the flag is cleared so the later
            // onRewardAdLoadSuccess reports it itself.
            if (!bidding && biddingPending) {
                if (rewardLoaded) {

                    if (connector != null) {
                        connector.adapterDidLoadAdSuccessAd(this, this.strategy);
                    }

                } else {
                    biddingPending = false;
                }
                return;
            }
            // A real load starts clean: readyTime and both flags reset, the shared manager's load
            // state reset, and a new ad object replaces the previous one.
            readyTime = 0;
            biddingPending = false;
            rewardLoaded = false;
            SigmobSdkManager.getInstance().resetLoad();
            String placementId = strategy.getPlacement_id();
            WindRewardAdRequest rewardAdRequest = new WindRewardAdRequest(placementId, request.getUserId(), request.getOptions());

            if (!TextUtils.isEmpty(request.getLoadId())) {
                Map<String, Object> extOptions = new HashMap<>();
                extOptions.put("loadId", request.getLoadId());
                rewardAdRequest.setExtOptions(extOptions);
            }
            rewardVideoAd = new WindRewardVideoAd(rewardAdRequest);
            // The listener is registered before loadAd, so this load's callbacks reach this
            // adapter.
            rewardVideoAd.setWindRewardVideoAdListener(this);

            // Same choice as the native loader: the stored bid response for server-side bidding
            // (bid type 0), otherwise an optional non-zero floor and CNY before a normal load, and
            // a plain load when hb is not 1.
            if (strategy.getHb() == 1) {

                //先判断是否是采用服务端S2S形式
                if (strategy.getBid_type() == 0 && strategy.getHbResponse() != null) {//当是s2s绑定形式的竞价时,直接拿上层加载好的数据进行load即可
                    rewardVideoAd.loadAd(strategy.getHbResponse().getResponse_str());
                } else {

                    if (strategy.getBid_floor() != 0) {
                        rewardVideoAd.setBidFloor(strategy.getBid_floor());
                    }
                    rewardVideoAd.setCurrency("CNY");
                    rewardVideoAd.loadAd();
                }
            } else {
                rewardVideoAd.loadAd();
            }

        } catch (Throwable e) {
            // Any throwable, such as a null request, becomes a load failure with the request error
            // code.
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, strategy, createError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy strategy) {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }

        return false;
    }

    /**
     * Present video ad.
     *
     * @param activity the activity
     * @param root     the root
     * @param strategy the strategy
     */
    @Override
    public void presentVideoAd(final Activity activity, ViewGroup root, ADStrategy strategy) {
        try {
            this.strategy = strategy;
            if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                // For client-side bidding (bid type 1) the settled eCPM from the strategy is given
                // to the SDK before the ad is shown.
                if (strategy.getHb() == 1) {
                    if (strategy.getBid_type() == 1) {
                        rewardVideoAd.setBidEcpm(strategy.getEcpm());
                    }
                }

                rewardVideoAd.show(strategy.getOption());

            } else {
                if (connector != null) {
                    // An ad that is not ready is reported as a play failure with code 0.
                    connector.adapterDidFailToPlayingAd(this, strategy, createError(0, "rewardVideoAd is not ready"));
                }
            }

            // The flags are reset whether or not the ad was shown, so a later follow-up loadAd
            // cannot report this ad again.
            readyTime = 0;
            biddingPending = false;
            rewardLoaded = false;
        } catch (Throwable e) {
            connector.adapterDidFailToLoadAd(this, strategy, createError(0, e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            // Releases the SDK ad and clears readyTime and both flags; with no ad object the call
            // does nothing.
            rewardVideoAd.destroy();
            rewardVideoAd = null;
            readyTime = 0;
            biddingPending = false;
            rewardLoaded = false;
        }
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
    public String getChannelSdkVersion() {
        return SigmobSdkManager.getInstance().getSdkVersion();
    }


    /** RewardVideo Interface */
    @Override
    public void onRewardAdPreLoadSuccess(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdPreLoadSuccess:" + placementId);
        // The ready time is stamped at pre-load success, before any bidding step.
        readyTime = System.currentTimeMillis();

        if (rewardVideoAd != null) {
            // Only client-side bidding reports a price here; e.g. an eCPM of "350" gives bidPrice
            // 350 and a bid response whose third field is the ad's hash code followed by the
            // current millis.
            if (strategy.getHb() == 1) {
                if (strategy.getBid_type() == 1) {
                    String ecpm = rewardVideoAd.getEcpm();
                    int bidPrice = 0;
                    // An empty or non-numeric eCPM leaves bidPrice at 0 and the strategy's bid
                    // response unchanged, and the price is still reported.
                    if (!TextUtils.isEmpty(ecpm)) {
                        try {
                            bidPrice = Integer.parseInt(ecpm);
                            String ntCode = rewardVideoAd.hashCode() + String.valueOf(System.currentTimeMillis());
                            ADStrategy.HBResponse response = new ADStrategy.HBResponse("", "", ntCode, "");
                            strategy.setHbResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (connector != null) {
                        // Set before the price report, so a load success that arrives after it is
                        // held back; with no connector the flag stays false.
                        biddingPending = true;
                        connector.adapterDidLoadBiddingPriceSuccess(this, strategy, bidPrice);
                    }
                }
            }
        }
    }

    @Override
    public void onRewardAdPreLoadFail(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdPreLoadFail:" + placementId);
    }

    @Override
    public void onRewardAdLoadSuccess(String placementId) {

        SigmobLog.i(getClass().getName() + " onRewardAdLoadSuccess:" + placementId);
        rewardLoaded = true;
        // While a bid is pending, success waits for the follow-up loadAd.
        if (biddingPending) {
            return;
        }

        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onRewardAdLoadError(WindAdError error, String placementId) {
        SigmobLog.e(getClass().getName() + " onRewardAdLoadError:" + placementId + ":" + error.toString());
        if (connector != null) {
            // Load errors are reported whether or not a bid is pending.
            connector.adapterDidFailToLoadAd(this, strategy, createError(error.getErrorCode(), error.getMessage()));
        }
    }

    @Override
    public void onRewardAdPlayStart(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdPlayStart:" + placementId);
        if (connector != null) {
            // The playback callbacks map one to one onto connector calls, each tagged with the
            // strategy stored by the latest load or show.
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onRewardAdPlayError(WindAdError error, String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdPlayError:" + placementId + ":" + error.toString());
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, strategy, createError(error.getErrorCode(), error.getMessage()));
        }
    }

    @Override
    public void onRewardAdPlayEnd(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdPlayEnd:" + placementId);
        if (connector != null) {
            connector.adapterDidPlayEndAd(this, strategy);
        }
    }

    @Override
    public void onRewardAdClicked(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdClicked:" + placementId);
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }
    }

    @Override
    public void onRewardAdClosed(String placementId) {
        SigmobLog.i(getClass().getName() + " onRewardAdClosed:" + placementId);
        if (connector != null) {
            connector.adapterDidCloseAd(this, strategy);
        }
    }

    @Override
    public void onRewardAdRewarded(WindRewardInfo info, String placementId) {

        SigmobLog.i(getClass().getName() + " onRewardAdRewarded:" + placementId + ":" + info.toString());
        if (connector != null) {
            // The SDK's reward flag is passed through, so the connector can tell a granted reward
            // from one that was not granted.
            connector.adapterDidRewardAd(this, strategy, info.isReward());
        }
    }

    private WMAdapterError createError(int code, String msg) {
        return new WMAdapterError(code, msg);
    }
}
