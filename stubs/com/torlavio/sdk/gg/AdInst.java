// Stand-in for the MARSDK game SDK's ad slot base. A successful show is reported once to the host's
// listeners with MARSDK.onResult(code, slot type):
//   102 banner, nativeBanner; 103 inters, nativeInters, nativeTmpInters; 104 intersVideo;
//   105 video (reward); 106 nativeBig.
package com.torlavio.sdk.gg;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.log.Log;

public abstract class AdInst {
    public enum AdType {banner, nativeBanner, nativeBig, inters, intersVideo, nativeInters, nativeTmpInters, video}

    private static final String TAG = "MARSDK-AD";

    protected int showPos;
    AdType type;
    private String adId;
    private boolean loaded;
    private boolean showing;
    private boolean reported;

    protected void doInit() {
    }

    protected void doLoad(String id) {
    }

    protected void doShow() {
    }

    protected void doHide() {
    }

    public void init() {
        doInit();
    }

    public void load(String id) {
        adId = id;
        loaded = false;
        doLoad(id);
    }

    public void show() {
        showing = true;
        reported = false;
        doShow();
    }

    /** Hides a shown slot; the slot's onHide then loads it again. */
    public void hide() {
        if (!showing) return;
        showing = false;
        doHide();
    }

    boolean isLoaded() {
        return loaded;
    }

    public void onLoad(boolean ok, String msg) {
        Log.d(TAG, type + " onLoad " + ok + " " + msg);
        loaded = ok;
    }

    public void onShow(boolean ok, String msg) {
        Log.d(TAG, type + " onShow " + ok + " " + msg);
        loaded = false;
        if (ok) {
            // One report a show: a slot may call onShow again once its ad is seen.
            if (!reported) MARSDK.getInstance().onResult(showCode(), String.valueOf(type));
            reported = true;
        } else {
            // The ad could not be shown: drop it and load another.
            showing = false;
            load(adId);
        }
    }

    public void onHide() {
        load(adId);
    }

    private int showCode() {
        if (type == null) return 102;
        switch (type) {
            case inters:
            case nativeInters:
            case nativeTmpInters:
                return 103;
            case intersVideo:
                return 104;
            case video:
                return 105;
            case nativeBig:
                return 106;
            default:
                return 102;
        }
    }
}
