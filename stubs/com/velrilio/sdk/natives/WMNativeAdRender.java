package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

/** Stand-in for the mediation ad SDK's WMNativeAdRender: the app builds and fills a self-rendered ad's view. */
public interface WMNativeAdRender {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData ad);
}
