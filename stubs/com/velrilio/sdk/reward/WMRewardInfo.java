package com.velrilio.sdk.reward;

/** Stand-in for the mediation ad SDK's WMRewardInfo: whether the user earned the reward. */
public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
