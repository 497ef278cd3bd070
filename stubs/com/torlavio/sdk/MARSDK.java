// Stand-in for the MARSDK game SDK's host singleton: keeps the game Activity, the settings and the
// signed-in user id, and hands results and the Activity's lifecycle to every registered listener.
package com.torlavio.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.base.IMARSDKListener;

import java.util.ArrayList;
import java.util.List;

public class MARSDK {
    private static final MARSDK inst = new MARSDK();

    private Activity context;
    private SDKParams params = new SDKParams();
    private String userID;
    private final List<IMARSDKListener> listeners = new ArrayList<>();
    private final List<IActivityCallback> callbacks = new ArrayList<>();

    public static MARSDK getInstance() {
        return inst;
    }

    /**
     * What the host does first: keeps the game Activity and the plug-ins' settings, and starts
     * with no user and no listeners.
     */
    public void init(Activity activity, SDKParams params) {
        this.context = activity;
        this.params = params;
        this.userID = null;
        listeners.clear();
        callbacks.clear();
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public String getSDKUserID() {
        return userID;
    }

    public void setSDKUserID(String userID) {
        this.userID = userID;
    }

    public void setSDKListener(IMARSDKListener listener) {
        listeners.add(listener);
    }

    public void setActivityCallback(IActivityCallback callback) {
        callbacks.add(callback);
    }

    public void onResult(int code, String msg) {
        for (IMARSDKListener l : new ArrayList<>(listeners)) l.onResult(code, msg);
    }

    public void onLoginResult(String data) {
        for (IMARSDKListener l : new ArrayList<>(listeners)) l.onLoginResult(data);
    }

    public void onPayResult(int code, String msg) {
        for (IMARSDKListener l : new ArrayList<>(listeners)) l.onPayResult(code, msg);
    }

    /** Called by the host Activity from its own onResume. */
    public void onResume() {
        for (IActivityCallback c : new ArrayList<>(callbacks)) c.onResume();
    }

    /** Called by the host Activity from its own onPause. */
    public void onPause() {
        for (IActivityCallback c : new ArrayList<>(callbacks)) c.onPause();
    }

    public void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
