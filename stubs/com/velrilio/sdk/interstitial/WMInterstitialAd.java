/**
 * Stand-in for the mediation ad SDK's WMInterstitialAd: ready after a load; a show plays start,
 * end and close on the main looper and uses the ad up.
 */
package com.velrilio.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class WMInterstitialAd {
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo adInfo;

    public WMInterstitialAd(Context context, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onInterstitialAdLoadError(error, request.getPlacementId());
            } else {
                adInfo = WindMillAd.sharedAds().adInfo(request);
                listener.onInterstitialAdLoadSuccess(request.getPlacementId());
            }
        }, 0);
    }

    public boolean isReady() {
        return adInfo != null;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final AdInfo shown = adInfo;
        adInfo = null;
        WindMillAd.post(() -> {
            if (shown == null) {
                listener.onInterstitialAdPlayError(new WindMillError(WindMillError.ERROR_AD_PLAY.getErrorCode(),
                        "ad is not ready"), request.getPlacementId());
                return;
            }
            listener.onInterstitialAdPlayStart(shown);
            listener.onInterstitialAdPlayEnd(shown);
            listener.onInterstitialAdClosed(shown);
        }, 0);
    }
}
