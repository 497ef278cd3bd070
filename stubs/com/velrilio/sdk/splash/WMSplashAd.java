/**
 * Stand-in for the mediation ad SDK's WMSplashAd: loads, puts a plain splash view in the
 * container, and after a short stay removes it and reports the close.
 */
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMSplashAd {
    /** How long a shown splash stays, in millis. */
    public static final long STAY_MILLIS = 3000;

    private final Activity activity;
    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow(final ViewGroup container) {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        final String placementId = request.getPlacementId();
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onSplashAdFailToLoad(error, placementId);
                return;
            }
            final AdInfo info = WindMillAd.sharedAds().adInfo(request);
            listener.onSplashAdSuccessLoad(placementId);
            final TextView splash = new TextView(activity);
            splash.setText("Ad");
            splash.setGravity(Gravity.CENTER);
            splash.setBackgroundColor(Color.DKGRAY);
            splash.setTextColor(Color.WHITE);
            splash.setOnClickListener(v -> listener.onSplashAdClicked(info));
            container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onSplashAdSuccessPresent(info);
            WindMillAd.post(() -> {
                container.removeView(splash);
                listener.onSplashClosed(info, null);
            }, STAY_MILLIS);
        }, 0);
    }
}
