package com.galdano.tracking;

import org.json.JSONObject;

/**
 * A request kept until activation: the path, the body and the callback to answer.
 */
public class TrackingReq {
    /**
     * Final and package-private: set once in the constructor and read only within this package.
     */
    final String url;
    final JSONObject data;
    final TrackingReqCallback callback;

    public TrackingReq(String url, JSONObject data, TrackingReqCallback callback) {
        this.url = url;
        this.data = data;
        this.callback = callback;
    }
}
