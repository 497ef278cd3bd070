/**
 * Stand-in for the mediation ad SDK's full-screen ads (interstitial, reward): ready after a load;
 * a show plays the ad through on the main looper and uses it up, and a show of an ad that is not
 * ready reports a play error.
 */
package com.velrilio.sdk;

import android.app.Activity;

import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

public abstract class WMFullScreenAd {
    private final WindMillAdRequest request;
    private AdInfo adInfo;

    protected WMFullScreenAd(WindMillAdRequest request) {
        this.request = request;
    }

    public void loadAd() {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        WindMillAd.post(() -> {
            if (error != null) {
                loadFailed(error, request.getPlacementId());
            } else {
                adInfo = WindMillAd.sharedAds().adInfo(request);
                loaded(request.getPlacementId());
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
                playFailed(new WindMillError(WindMillError.ERROR_AD_PLAY.getErrorCode(), "ad is not ready"),
                        request.getPlacementId());
            } else {
                play(shown);
            }
        }, 0);
    }

    protected abstract void loaded(String placementId);

    protected abstract void loadFailed(WindMillError error, String placementId);

    protected abstract void playFailed(WindMillError error, String placementId);

    /** Reports the shown ad played through, from start to close. */
    protected abstract void play(AdInfo shown);
}
