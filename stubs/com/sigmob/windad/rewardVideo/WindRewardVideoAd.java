/**
 * Stand-in for the Sigmob SDK's reward video ad (see WindFullScreenAd for the rules); a played ad
 * rewards the user.
 */
package com.sigmob.windad.rewardVideo;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindFullScreenAd;

public class WindRewardVideoAd extends WindFullScreenAd {
    private WindRewardVideoAdListener listener;

    public WindRewardVideoAd(WindRewardAdRequest request) {
        super(request);
    }

    public void setWindRewardVideoAdListener(WindRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatch(int event, WindAdError error) {
        if (listener == null) {
            return;
        }
        String id = placementId();
        switch (event) {
            case PRELOADED: listener.onRewardAdPreLoadSuccess(id); break;
            case LOADED: listener.onRewardAdLoadSuccess(id); break;
            case LOAD_ERROR: listener.onRewardAdLoadError(error, id); break;
            case STARTED: listener.onRewardAdPlayStart(id); break;
            // Every show here rewards with isReward true, because the stub cannot be skipped; the
            // SDK's reward info tells whether the user earned it.
            case REWARDED: listener.onRewardAdRewarded(new WindRewardInfo(true), id); break;
            case ENDED: listener.onRewardAdPlayEnd(id); break;
            case CLOSED: listener.onRewardAdClosed(id); break;
            case PLAY_ERROR: listener.onRewardAdPlayError(error, id); break;
            default: break;
        }
    }
}
