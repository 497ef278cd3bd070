package com.sigmob.windad.rewardVideo;

/** Stand-in for the Sigmob SDK's reward info: whether the user earned the reward. */
public class WindRewardInfo {
    private final boolean reward;

    public WindRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "WindRewardInfo{isReward=" + reward + "}";
    }
}
