/*
 * Runs one native-ad request against the SDK and keeps a SigmobNativeAdData wrapper for every ad
 * it returns. loadAd clears the list, builds the request with an optional load id, registers a
 * load listener and then chooses a load path from the strategy. Results arrive through that
 * listener and go to the LoadCallback together with the loader's eCPM, while an empty result or
 * any thrown error becomes onLoadFailed. The same unifiedAd later carries the win or loss notice
 * and is released by destroyAd, so those calls take effect only after a load and before destroy.
 */
package com.velrilio.sdk.adapter;

import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Sigmob native ad loader.
 *
 * Loads native ads for one placement and keeps the wrapped results for the adapter to read.
 */
public class SigmobNativeAdLoader extends BaseAdLoader {
    /**
     * Given to every wrapped ad for its connector reports, and used to tag log lines.
     */
    private WMAdAdapter adapter;
    private WMAdNativeConnector connector;
    /**
     * SDK loader from the latest loadAd; replaced on each load and set to null by destroyAd, after
     * which win, loss and destroy calls do nothing.
     */
    private WindNativeUnifiedAd unifiedAd;

    private BaseAdLoader.LoadCallback callback;
    /**
     * getAds returns this same list rather than a copy, so the clear in a later loadAd also
     * empties the list a caller already holds.
     */
    private List<WMNativeAdData> ads = new ArrayList<>();

    /**
     * Instantiates a new Sigmob native ad loader.
     *
     * @param adapter   the adapter
     * @param connector the connector
     * @param callback  the callback
     */
    public SigmobNativeAdLoader(WMAdAdapter adapter, WMAdNativeConnector connector, BaseAdLoader.LoadCallback callback) {
        this.adapter = adapter;
        this.connector = connector;
        this.callback = callback;
    }


    /**
     * Load ad.
     *
     * @param placementId the placement id
     * @param request     the request
     * @param strategy    the strategy
     */
    public void loadAd(final String placementId, final WindMillAdRequest request, final ADStrategy strategy) {
        try {
            // Cleared before the request runs, so even when the new load fails the old ads are no
            // longer listed.
            ads.clear();

            final WindNativeAdRequest nativeAdRequest = new WindNativeAdRequest(placementId, request.getUserId(), request.getOptions());
            // The load id is sent only when it is non-empty, as the single "loadId" entry of the
            // extension options.
            if (!TextUtils.isEmpty(request.getLoadId())) {
                Map<String, Object> extOptions = new HashMap<>();
                extOptions.put("loadId", request.getLoadId());
                nativeAdRequest.setExtOptions(extOptions);
            }
            unifiedAd = new WindNativeUnifiedAd(nativeAdRequest);
            unifiedAd.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
                @Override
                public void onAdError(WindAdError windAdError, String s) {
                    SigmobLog.i(adapter.getClass().getSimpleName() + " onAdError:" + windAdError.toString() + ":" + s);
                    if (callback != null) {
                        WMAdapterError adapterError = new WMAdapterError(windAdError.getErrorCode(), windAdError.getMessage());
                        callback.onLoadFailed(strategy, adapterError);
                    }
                }

                @Override
                public void onAdLoad(List<WindNativeAdData> list, String s) {
                    SigmobLog.i(adapter.getClass().getSimpleName() + " onAdLoad:" + s);
                    if (list != null && !list.isEmpty()) {
                        // One AdInfo built from the strategy and request is shared by every ad in
                        // this response.
                        AdInfo adInfo = new AdInfo(strategy);
                        adInfo.fillData(request);

                        for (int i = 0; i < list.size(); i++) {
                            WindNativeAdData windNativeAd = list.get(i);
                            SigmobNativeAdData nativeAdData = new SigmobNativeAdData(windNativeAd, adapter, strategy, connector, adInfo);
                            ads.add(nativeAdData);
                        }
                        if (callback != null) {
                            // The callback receives the live list together with the SDK loader's
                            // eCPM for this load.
                            callback.onLoadSuccess(strategy, ads, unifiedAd.getEcpm());
                        }
                    } else {
                        if (callback != null) {
                            // A null or empty list counts as a failure: request error code, with
                            // the SDK's extra text appended to the message.
                            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "list is null or size be 0 " + s);
                            callback.onLoadFailed(strategy, adapterError);
                        }
                    }
                }
            });

            // With hb 1, bid type 0 and a stored bid response, the ad is loaded from that response
            // string; other bidding cases set the floor only when it is non-zero, e.g. a floor of
            // 0 leaves none set, then CNY, then a normal load; without bidding the requested ad
            // count is loaded directly.
            if (strategy.getHb() == 1) {

                if (strategy.getBid_type() == 0 && strategy.getHbResponse() != null) {
                    unifiedAd.loadAd(strategy.getHbResponse().getResponse_str());
                } else {
                    if (strategy.getBid_floor() != 0) {
                        unifiedAd.setBidFloor(strategy.getBid_floor());
                    }
                    unifiedAd.setCurrency("CNY");
                    unifiedAd.loadAd(request.getAdCount());
                }

            } else {
                unifiedAd.loadAd(request.getAdCount());
            }

        } catch (Throwable throwable) {
            // Any throwable while building or starting the request, such as a null request, is
            // reported as a load failure with the request error code and the throwable's message.
            SigmobLog.i(this.getClass().getSimpleName() + " catch throwable " + throwable);
            if (callback != null) {
                callback.onLoadFailed(strategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), throwable.getMessage()));
            }
        }
    }

    /**
     * Has ads boolean.
     *
     * @param strategy the strategy
     * @return the boolean
     */
    public boolean hasAds(ADStrategy strategy) {
        // True once a load has added at least one ad and no later load has cleared them; the
        // strategy argument is not consulted.
        return ads.size() > 0;
    }


    /**
     * Destroy ad.
     */
    public void destroyAd() {
        if (unifiedAd != null) {
            // Only the SDK loader is released; the wrapped ads stay in the list.
            unifiedAd.destroy();
            unifiedAd = null;
        }
    }

    public List<WMNativeAdData> getAds() {
        return ads;
    }

    public void sendWinNotification(Map<String, Object> infoStat) {
        if (unifiedAd != null) {
            // The caller's map is passed on unchanged; before any load or after destroyAd nothing
            // is sent.
            unifiedAd.sendWinNotificationWithInfo(infoStat);
        }
    }

    public void sendLossNotification(Map<String, Object> infoStat) {
        if (unifiedAd != null) {
            unifiedAd.sendLossNotificationWithInfo(infoStat);
        }
    }

}
