/**
 * Stand-in for the mediation ad SDK's WindMillAdRequest: what one load asks for. Each request
 * gets its own load id.
 */
package com.velrilio.sdk;

import java.util.Map;
import java.util.UUID;

public class WindMillAdRequest {
    private final String placementId;
    private final String userId;
    private final int adCount;
    private final Map<String, Object> options;
    private final String loadId = UUID.randomUUID().toString();

    public WindMillAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adCount = adCount;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdCount() {
        return adCount;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getLoadId() {
        return loadId;
    }
}
