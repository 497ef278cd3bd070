/*
 * Forwards WindMill splash events to SplashAdActivity: a load failure goes straight to the game,
 * while a close goes through the activity's pause-aware jumpWhenCanClick. The other events only
 * log.
 */
package com.torlavio.sdk.gg.sigmob;

import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdListener;

 class SplashAdListener implements WMSplashAdListener {
    final SplashAdActivity activity;
    SplashAdListener(final SplashAdActivity splashAdActivity){
        this.activity = splashAdActivity;
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo info) {
        Log.d(activity.TAG,"onSplashAdSuccessPresent: on show");
    }

    @Override
    public void onSplashAdSuccessLoad(String placementId) {
        Log.d(activity.TAG,"onSplashAdSuccessLoad: true");
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError error, String placementId) {
        Log.e(activity.TAG,"onSplashAdFailToLoad: "+error.toString());
        // Jumps directly, bypassing the canJumpImmediately handshake that a close goes through.
        activity.jumpMainActivity();
    }

    @Override
    public void onSplashAdClicked(AdInfo info) {
        Log.d(activity.TAG,"onSplashAdClicked: true");
    }

    @Override
    public void onSplashClosed(AdInfo info,IWMSplashEyeAd eyeAd) {
        Log.d(activity.TAG,"onSplashClosed: true");
        activity.jumpWhenCanClick();
    }
}
