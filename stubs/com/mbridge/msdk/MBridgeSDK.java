/**
 * Stand-in for the Mintegral SDK: keeps the privacy settings, the do-not-track status and the
 * configuration and context it is initialised with.
 */
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private final Map<String, Integer> privateInfo = new HashMap<>();
    private boolean doNotTrack;
    private Map<String, String> configuration;
    private Context context;

    public void setUserPrivateInfoType(Context context, String key, int value) {
        privateInfo.put(key, value);
    }

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
        this.doNotTrack = doNotTrack;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
        this.context = context;
    }

    public Integer getUserPrivateInfoType(String key) {
        return privateInfo.get(key);
    }

    public boolean getDoNotTrackStatus() {
        return doNotTrack;
    }

    /** The configuration given to init, or null before it. */
    public Map<String, String> getConfiguration() {
        return configuration;
    }

    public Context getContext() {
        return context;
    }
}
