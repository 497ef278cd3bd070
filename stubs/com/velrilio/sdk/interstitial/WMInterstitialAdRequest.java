/** Stand-in for the mediation ad SDK's WMInterstitialAdRequest: one interstitial for a placement. */
package com.velrilio.sdk.interstitial;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMInterstitialAdRequest extends WindMillAdRequest {
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 1, options);
    }
}
