/**
 * Stand-in for the mediation ad SDK's ADStrategy: what the service hands an adapter for one
 * placement (ids, options, header-bidding settings and the bidding response). The option maps are
 * kept and can be filled in place.
 */
package com.velrilio.sdk.models;

import java.util.HashMap;
import java.util.Map;

public class ADStrategy {
    private String placement_id;
    private String appId;
    private String appKey;
    private final Map<String, Object> options = new HashMap<>();
    private final Map<String, Object> option = new HashMap<>();
    private int hb;
    private int bid_type;
    private int bid_floor;
    private int ecpm;
    private HBResponse hbResponse;

    public String getPlacement_id() {
        return placement_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /** The placement's settings from the service, e.g. "templateType" or "ratio". */
    public Map<String, Object> getOptions() {
        return options;
    }

    /** The options passed on when the ad is shown. */
    public Map<String, Object> getOption() {
        return option;
    }

    /** 1 when the placement takes part in header bidding. */
    public int getHb() {
        return hb;
    }

    public void setHb(int hb) {
        this.hb = hb;
    }

    /** 0: the bid comes from the server (see getHbResponse); 1: the network reports its price. */
    public int getBid_type() {
        return bid_type;
    }

    public void setBid_type(int bid_type) {
        this.bid_type = bid_type;
    }

    public int getBid_floor() {
        return bid_floor;
    }

    public void setBid_floor(int bid_floor) {
        this.bid_floor = bid_floor;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public HBResponse getHbResponse() {
        return hbResponse;
    }

    public void setHbResponse(HBResponse hbResponse) {
        this.hbResponse = hbResponse;
    }

    /**
     * A bidding response: the response string to load from; the adapters also pass a notice
     * (request) id, which the stand-in does not read.
     */
    public static class HBResponse {
        private final String response_str;

        public HBResponse(String response_str, String price, String request_id, String extra) {
            this.response_str = response_str;
        }

        public String getResponse_str() {
            return response_str;
        }
    }
}
