/** Stand-in for the mediation ad SDK's WMInterstitialAd (the rules are WMFullScreenAd's). */
package com.velrilio.sdk.interstitial;

import android.content.Context;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMInterstitialAd extends WMFullScreenAd {
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Context context, WMInterstitialAdRequest request) {
        super(request);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(String placementId) {
        listener.onInterstitialAdLoadSuccess(placementId);
    }

    @Override
    protected void loadFailed(WindMillError error, String placementId) {
        listener.onInterstitialAdLoadError(error, placementId);
    }

    @Override
    protected void playFailed(WindMillError error, String placementId) {
        listener.onInterstitialAdPlayError(error, placementId);
    }

    /**
     * Start, end and close come at once, with no screen or click; in the SDK they follow the
     * viewer.
     */
    @Override
    protected void play(AdInfo shown) {
        listener.onInterstitialAdPlayStart(shown);
        listener.onInterstitialAdPlayEnd(shown);
        listener.onInterstitialAdClosed(shown);
    }
}
