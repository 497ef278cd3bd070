/**
 * Stand-in for the mediation ad SDK's WMRewardAd: ready after a load; a show plays start, the
 * reward, end and close on the main looper (the video is watched to the end) and uses the ad up.
 */
package com.velrilio.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public class WMRewardAd {
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private AdInfo adInfo;

    public WMRewardAd(Context context, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, request.getPlacementId());
            } else {
                adInfo = WindMillAd.sharedAds().adInfo(request);
                listener.onVideoAdLoadSuccess(request.getPlacementId());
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
                listener.onVideoAdPlayError(new WindMillError(WindMillError.ERROR_AD_PLAY.getErrorCode(),
                        "ad is not ready"), request.getPlacementId());
                return;
            }
            listener.onVideoAdPlayStart(shown);
            listener.onVideoRewarded(shown, new WMRewardInfo(true));
            listener.onVideoAdPlayEnd(shown);
            listener.onVideoAdClosed(shown);
        }, 0);
    }
}
