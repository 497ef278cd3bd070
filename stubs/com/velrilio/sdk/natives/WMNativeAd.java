/**
 * Stand-in for the mediation ad SDK's WMNativeAd: a load gives the requested count of ads,
 * template ones for the placements WindMillAd names as express, self-rendered ones otherwise.
 */
package com.velrilio.sdk.natives;

import android.content.Context;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

public class WMNativeAd {
    private final Context context;
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> ads = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        this.context = context;
        this.request = request;
    }

    public void loadAd(final NativeAdLoadListener listener) {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        final String placementId = request.getPlacementId();
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onError(error, placementId);
                return;
            }
            ads.clear();
            boolean express = WindMillAd.sharedAds().isExpressPlacement(placementId);
            for (int i = 0; i < request.getAdCount(); i++) {
                ads.add(new PlaceholderNativeAdData(context, WindMillAd.sharedAds().adInfo(request), express, i + 1));
            }
            listener.onFeedAdLoad(placementId);
        }, 0);
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return new ArrayList<>(ads);
    }

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }
}
