// Stand-in for the MARSDK game SDK's sign-in service: a visitor login that gives the device a
// visitor user id (kept across starts) and reports the login to the host's listeners.
package com.torlavio.sdk.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlavio.sdk.MARSDK;

import java.util.UUID;

public class MARPlatform {
    private static final MARPlatform inst = new MARPlatform();

    public static MARPlatform getInstance() {
        return inst;
    }

    public void visitorLogin() {
        final MARSDK sdk = MARSDK.getInstance();
        SharedPreferences sp = sdk.getContext().getSharedPreferences("mar_platform", Context.MODE_PRIVATE);
        String id = sp.getString("visitor_id", null);
        if (id == null) {
            id = "visitor-" + UUID.randomUUID();
            sp.edit().putString("visitor_id", id).apply();
        }
        final String userID = id;
        sdk.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                sdk.setSDKUserID(userID);
                sdk.onLoginResult("{\"userID\":\"" + userID + "\",\"visitor\":true}");
            }
        });
    }
}
