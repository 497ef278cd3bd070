// Stand-in for the MSA device-id service: answers with the OAID a start or test set with setOaid,
// else reports the service unsupported. The answer is posted to the main looper.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    private static volatile String oaid;

    /** The device's OAID; null means the device has none (unsupported). */
    public static void setOaid(String id) {
        oaid = id;
    }

    public static void InitSdk(Context ctx, boolean logOn, final IIdentifierListener listener) {
        final String id = oaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(id != null, () -> id);
            }
        });
    }
}
