/**
 * Stand-in for the mediation ad SDK's AdInfo: what the listeners are told about a shown ad
 * (placement, app, eCPM from the strategy; user and load id from the request).
 */
package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;

public class AdInfo {
    private final String placementId;
    private final String appId;
    private final int eCPM;
    private String userId;
    private String loadId;

    public AdInfo(ADStrategy strategy) {
        placementId = strategy.getPlacement_id();
        appId = strategy.getAppId();
        eCPM = strategy.getEcpm();
    }

    public void fillData(WindMillAdRequest request) {
        userId = request.getUserId();
        loadId = request.getLoadId();
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", appId=" + appId + ", eCPM=" + eCPM
                + ", userId=" + userId + ", loadId=" + loadId + "}";
    }
}
