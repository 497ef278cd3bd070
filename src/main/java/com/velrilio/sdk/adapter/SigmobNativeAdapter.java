/*
 * Adapts Sigmob native ads to the host mediation interface. The request itself is handed to a
 * SigmobNativeAdLoader, and results come back through the LoadCallback methods. loadAd accepts
 * only templateType "1", resets the flags and creates a new loader. onLoadSuccess marks the ads
 * ready and then either reports a client-bidding price or passes the native ad list to the
 * connector. Bidding notifications, isReady and getNativeAdDataList all go through the current
 * loader, so they do nothing useful before loadAd has created one.
 */
package com.velrilio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAds;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigmobNativeAdapter extends WMAdAdapter implements BaseAdLoader.LoadCallback {
    private WMAdNativeConnector nativeConnector;
    private SigmobNativeAdLoader nativeLoader;
    private boolean adLoaded = false;
    private long readyTime = 0;
    private String tokenKey = "sdkToken";
    private String versionKey = "sdkVersion";
    /**
     * True once onLoadSuccess has reported a client-bidding price to the connector; exposed
     * through isBiddingSuccess.
     */
    private boolean biddingSuccess = false;

    @Override
    public void initWithAdConnector(WMAdBaseConnector windAdConnector) {
        this.nativeConnector = (WMAdNativeConnector) windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        try {
            SigmobSdkManager.getInstance().initSdk(context, strategy);
        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getName() + "initializeSdk fail");
        }
    }

    @Override
    public Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, final ADStrategy strategy) {
        // Any existing loader's ads are destroyed before returning the Sigmob version and token
        // under sdkVersion and sdkToken.
        destroy();
        Map<String, String> map = new HashMap<>();
        map.put(versionKey, WindAds.getVersion());
        map.put(tokenKey, WindAds.sharedAds().getSDKToken());
        return map;
    }

    @Override
    public void notifyBiddingResult(boolean success, ADStrategy strategy, int realPrice) {
        SigmobLog.i(getClass().getSimpleName() + "isWin:" + success + ":notifyBiddingResult:" + realPrice);
        Map<String, Object> infos = new HashMap<>();
        // Both outcomes send the price in CNY. A loss also adds the low-price reason and ADN id
        // "10001". Nothing is sent before a loader exists.
        if (nativeLoader != null) {
            if (success) {
                infos.put("AUCTION_PRICE", realPrice);
                infos.put("CURRENCY", "CNY");
                nativeLoader.sendWinNotification(infos);
            } else {
                infos.put("AUCTION_PRICE", realPrice);
                infos.put("CURRENCY", "CNY");
                infos.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
                infos.put("ADN_ID", "10001");
                nativeLoader.sendLossNotification(infos);
            }
        }
    }

    @Override
    public void loadAd(Activity context, ViewGroup container, WindMillAdRequest request, ADStrategy strategy, boolean isBidding) {
        try {
            // Unlike the interstitial adapter, every call resets state and starts a new request;
            // no earlier bidding result is reused.
            this.readyTime = 0;
            adLoaded = false;
            biddingSuccess = false;
            SigmobSdkManager.getInstance().resetLoad();
            String placementId = strategy.getPlacement_id();
            // templateType is cast to CharSequence below. A missing options map or a non-text
            // value therefore throws, which the catch reports as a request error.
            Object adType = strategy.getOptions().get("templateType");

            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId + " express:" + adType);

            // A missing or empty type fails the load. Any value other than "1" also fails, always
            // with the same "adType 0" message.
            if (TextUtils.isEmpty((CharSequence) adType)) {
                if (nativeConnector != null) {
                    WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "can not get sig adType");
                    nativeConnector.adapterDidFailToLoadAd(this, strategy, adapterError);
                }
                return;
            } else {
                if (!adType.equals("1")) {
                    if (nativeConnector != null) {
                        WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "not support sig adType 0");
                        nativeConnector.adapterDidFailToLoadAd(this, strategy, adapterError);
                    }
                    return;
                }
            }
            // The adapter is given to the loader both as owner and as the callback that receives
            // onLoadSuccess and onLoadFailed.
            this.nativeLoader = new SigmobNativeAdLoader(this, nativeConnector, this);
            nativeLoader.loadAd(placementId, request, strategy);

        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            if (nativeConnector != null) {
                nativeConnector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
            }
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeLoader != null) {
            // Returns null until loadAd has created a loader.
            return nativeLoader.getAds();
        }
        return null;
    }

    @Override
    public String getChannelSdkVersion() {
        return SigmobSdkManager.getInstance().getSdkVersion();
    }

    @Override
    public boolean isBiddingSuccess() {
        return biddingSuccess;
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        try {
            // Ready only after a successful load and only if the loader still holds ads for this
            // strategy. Any exception counts as not ready.
            if (adLoaded) {
                if (nativeLoader != null) {
                    return nativeLoader.hasAds(adStrategy);
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity context, ViewGroup container, ADStrategy strategy) {

    }

    @Override
    public void destroy() {
        // The loader reference is kept after its ads are destroyed, and the flags reset only when
        // a loader exists.
        if (nativeLoader != null) {
            nativeLoader.destroyAd();
            adLoaded = false;
            readyTime = 0;
            biddingSuccess = false;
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
    public void onLoadSuccess(ADStrategy adStrategy, List<WMNativeAdData> nativeAdDataList, String ecpm) {
        adLoaded = true;
        // The ready time is stamped on every successful load.
        readyTime = System.currentTimeMillis();

        if (nativeLoader != null) {
            // For client bidding, the eCPM string is parsed: "120" reports 120 and attaches an
            // HBResponse whose id is the loader's hash code followed by the time. An empty or
            // unparsable string reports 0 with no HBResponse.
            if (adStrategy.getHb() == 1 && adStrategy.getBid_type() == 1) {
                int bidPrice = 0;

                if(!TextUtils.isEmpty(ecpm)){
                    try {
                        bidPrice = Integer.parseInt(ecpm);
                        adStrategy.setHbResponse(new ADStrategy.HBResponse("","",nativeLoader.hashCode()+String.valueOf(System.currentTimeMillis()),""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (nativeConnector != null) {
                    // After reporting the price, this returns without passing the ad list; the
                    // list is passed on only outside client bidding, or when no connector is set.
                    biddingSuccess = true;
                    nativeConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice);
                    return;
                }
            }
        }

        if (nativeConnector != null) {
            nativeConnector.adapterDidLoadNativeAdSuccessAd(this, adStrategy, nativeAdDataList);
        }
    }

    @Override
    public void onLoadFailed(ADStrategy adStrategy, WMAdapterError error) {
        // The loader's error is forwarded unchanged.
        if (nativeConnector != null) {
            nativeConnector.adapterDidFailToLoadAd(this, adStrategy, error);
        }
    }
}
