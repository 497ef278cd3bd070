package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Process-wide holder of the TT ad loader the TouTiao ads share. */
public class ToutiaoAdapterProxy {
    private static ToutiaoAdapterProxy mInstance = null;
    /**
     * Created once on first use and then shared; getTTAdNative guards it with the instance lock.
     */
    private TTAdNative ttAdNative;

    public static synchronized ToutiaoAdapterProxy getInstance() {
        if (mInstance == null) {
            mInstance = new ToutiaoAdapterProxy();
        }
        return mInstance;
    }

    /** The loader, made on first use. */
    public synchronized TTAdNative getTTAdNative() {
        if (ttAdNative == null) {
            ttAdNative = TTAdSdk.createAdNative();
        }
        return ttAdNative;
    }
}
