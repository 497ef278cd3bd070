/**
 * Stand-in for the mediation ad SDK's WMRewardAd (the rules are WMFullScreenAd's): the video is
 * watched to the end, so a show rewards before it ends.
 */
package com.velrilio.sdk.reward;

import android.content.Context;

import com.velrilio.sdk.WMFullScreenAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMRewardAd extends WMFullScreenAd {
    private WMRewardAdListener listener;

    public WMRewardAd(Context context, WMRewardAdRequest request) {
        super(request);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(String placementId) {
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void loadFailed(WindMillError error, String placementId) {
        listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    protected void playFailed(WindMillError error, String placementId) {
        listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    protected void play(AdInfo shown) {
        // Fires all of these at once; a real video reports them as playback goes.
        listener.onVideoAdPlayStart(shown);
        listener.onVideoRewarded(shown, new WMRewardInfo(true));
        listener.onVideoAdPlayEnd(shown);
        listener.onVideoAdClosed(shown);
    }
}
