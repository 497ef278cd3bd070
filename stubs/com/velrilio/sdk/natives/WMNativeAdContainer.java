/** Stand-in for the mediation ad SDK's WMNativeAdContainer: the frame a self-rendered ad is put in. */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
