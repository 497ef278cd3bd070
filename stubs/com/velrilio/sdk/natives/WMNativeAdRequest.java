/** Stand-in for the mediation ad SDK's WMNativeAdRequest: adCount native ads for a placement. */
package com.velrilio.sdk.natives;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMNativeAdRequest extends WindMillAdRequest {
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        super(placementId, userId, adCount, options);
    }
}
