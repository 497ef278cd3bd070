/** Stand-in for the mediation ad SDK's WMRewardAdRequest: one rewarded video for a placement and user. */
package com.velrilio.sdk.reward;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMRewardAdRequest extends WindMillAdRequest {
    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 1, options);
    }
}
