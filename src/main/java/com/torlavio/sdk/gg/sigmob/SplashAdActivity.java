/*
 * Full-screen splash that loads a WindMill splash ad into its layout and then opens the game
 * activity. SplashAdListener calls back into jumpWhenCanClick on close and into jumpMainActivity
 * on load failure. Meanwhile onPause and onResume toggle canJumpImmediately, so the jump after a
 * close waits until the activity is in the foreground again.
 */
package com.torlavio.sdk.gg.sigmob;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.torlavio.sdk.utils.ResourceHelper;
import com.shanwan.virtual.zza;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;

public class SplashAdActivity extends Activity {
    private FrameLayout adContainer;
    String TAG = "MARSDK-sigmob";

    public boolean canJumpImmediately = false;
    private boolean isLoadAndShow = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        zza.zzaa(this);
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.mar_sigmob_ad_splash_layout"));
        adContainer = findViewById(ResourceHelper.getIdentifier(this, "R.id.mar_sigmob_splash_container"));

        loadSplashAd();
    }

    /**
     * Two-step handshake: onResume leaves the flag true, so a close while the activity is visible
     * jumps at once. After onPause the flag is false, so a close only sets it, and the next
     * onResume then sees true and jumps.
     */
    final void jumpWhenCanClick() {
        if (this.canJumpImmediately) {
            this.jumpMainActivity();
        } else {
            this.canJumpImmediately = true;
        }
    }

    final void jumpMainActivity(){
        try {
            // The game activity is found by name at runtime; if the lookup fails, the trace is
            // printed and the splash still finishes, with no activity started from here.
            Class<?> clazz = Class.forName("{MARSDK_Game_Activity}"); // 填写之前的以Activity结尾的名字
            Intent intent = new Intent(SplashAdActivity.this, clazz);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJumpImmediately = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.canJumpImmediately) {
            jumpWhenCanClick();
        }
        this.canJumpImmediately = true;
    }

    private void loadSplashAd(){
        // Loads the splash for the configured id and shows it in adContainer; SplashAdListener
        // leads on to the game once it closes or fails to load.
        WMSplashAdRequest request = new WMSplashAdRequest(SigMobAdCtrl.Inst().getSplashPosID(), null, null);
        WMSplashAd splashAd = new WMSplashAd(this, request, new SplashAdListener(this));
        if (isLoadAndShow) {
            splashAd.loadAdAndShow(adContainer);
        }
    }
}
