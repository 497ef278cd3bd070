package com.galdano.tracking;

import org.json.JSONObject;

/**
 * Answer to a tracking request: onFaild when it could not be sent, response with the server's JSON.
 */
public interface TrackingReqCallback {
    /**
     * Spelled onFaild; an implementation must use this exact name to override it.
     */
    void onFaild();

    void response(JSONObject ret);
}
