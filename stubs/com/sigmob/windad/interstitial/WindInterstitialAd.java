/** Stand-in for the Sigmob SDK's interstitial ad (see WindFullScreenAd for the rules). */
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindFullScreenAd;

public class WindInterstitialAd extends WindFullScreenAd {
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(WindInterstitialAdRequest request) {
        super(request);
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatch(int event, WindAdError error) {
        if (listener == null) {
            return;
        }
        String id = placementId();
        // No case calls onInterstitialAdClicked, so this stub never reports a click, unlike the
        // SDK, which reports a tap on the playing ad.
        switch (event) {
            case PRELOADED: listener.onInterstitialAdPreLoadSuccess(id); break;
            case LOADED: listener.onInterstitialAdLoadSuccess(id); break;
            case LOAD_ERROR: listener.onInterstitialAdLoadError(error, id); break;
            case STARTED: listener.onInterstitialAdPlayStart(id); break;
            case ENDED: listener.onInterstitialAdPlayEnd(id); break;
            case CLOSED: listener.onInterstitialAdClosed(id); break;
            case PLAY_ERROR: listener.onInterstitialAdPlayError(error, id); break;
            default: break;
        }
    }
}
