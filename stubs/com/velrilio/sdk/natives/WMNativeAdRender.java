/** Stand-in for the mediation ad SDK's WMNativeAdRender: the app builds and fills a self-rendered ad's view. */
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData ad);
}
