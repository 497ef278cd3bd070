/** Stand-in for the mediation ad SDK's WMBannerAdRequest: one banner ad for a placement. */
package com.velrilio.sdk.banner;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

public class WMBannerAdRequest extends WindMillAdRequest {
    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, 1, options);
    }
}
