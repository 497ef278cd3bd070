/*
 * Loads and shows a rewarded video ad and reports the reward outcome through MARSDK.onResult with
 * code 100. The value is "1" when the video closes after a reward callback. It is "0" on a close
 * without reward, a load error, a play error, or a show with no ready ad. Each load builds a new
 * ad object whose listener drives the base class onLoad, onShow and hide. The isReward flag is
 * shared between the reward and close callbacks.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

public class RewardVideoAd extends AdInst {

    private WMRewardAd rewardVideoAd;
    /**
     * Set by the reward callback and cleared when the close callback consumes it.
     */
    private boolean isReward = false;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adUnitId) {
        super.doLoad(adUnitId);
        // The request carries the SDK user id, which ties the reward to that user.
        WMRewardAdRequest request = new WMRewardAdRequest(adUnitId, MARSDK.getInstance().getSDKUserID(), null);
        rewardVideoAd = new WMRewardAd(MARSDK.getInstance().getContext(), request);
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                onLoad(true, placementId);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                // Show success is reported when playback starts, not when show() is called.
                onShow(true, null);
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                // The ad is hidden before the result is sent, so the caller receives the result
                // after the ad is gone.
                hide();
                if (isReward) {
                    // Resetting the flag keeps the next video from inheriting this reward.
                    isReward = false;
                    MARSDK.getInstance().onResult(100,"1");
                } else {
                    MARSDK.getInstance().onResult(100,"0");
                }
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo wmRewardInfo) {
                isReward = true;
            }

            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                onLoad(false, windMillError.toString());
                // A load failure also sends "0", so a caller waiting on result 100 still gets an
                // answer.
                MARSDK.getInstance().onResult(100,"0");
            }

            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                onShow(false, windMillError.toString());
                MARSDK.getInstance().onResult(100,"0");
            }
        });
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd();
        }
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Showing needs a loaded, ready ad; otherwise the failure and a "0" result are reported
        // immediately.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.show(MARSDK.getInstance().getContext(), null);
        } else {
            onShow(false, null);
            MARSDK.getInstance().onResult(100,"0");
        }
    }

    @Override
    protected void doHide() {
        super.doHide();
        // Hiding only reports onHide and makes no call on the ad object.
        onHide();
    }
}
