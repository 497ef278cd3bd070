/*
 * Adapts the host's ad interface to the SigMob controller: each show, hide and flag call below is
 * forwarded unchanged to the single SigMobAdCtrl instance, which owns all load and display state.
 * Creating the adapter is what prepares that controller, so the forwarded calls rely on the
 * constructor having run first. Float icon, navigate paster, the native checks and the listener
 * are accepted but do nothing here, and their flags report false.
 */
package com.torlavio.sdk.gg.sigmob;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.IAdListener;
import com.torlavio.sdk.gg.IMgg;

public class SigMobAd implements IMgg {
    /**
     * Building the adapter reads the host's settings into the controller and initializes it, which
     * starts the WindMill SDK and opens the splash at once.
     */
    public SigMobAd(Activity activity){
        SigMobAdCtrl.Inst().parseParams(MARSDK.getInstance().getSDKParams());
        SigMobAdCtrl.Inst().init(activity);
    }

    @Override
    public boolean isSupportMethod(String methodName){
        // Answers true for any method name, including float icon and navigate paster, whose bodies
        // below do nothing.
        return true;
    }

    /**
     * The listener is not stored, so no results come back through it from this adapter.
     */
    @Override
    public void setListener(IAdListener listener){

    }

    @Override
    public void showBanner(int loc){
        SigMobAdCtrl.Inst().showBanner(loc);
    }
    @Override
    public void hideBanner(){
        SigMobAdCtrl.Inst().hideBanner();
    }

    @Override
    public boolean getIntersFlag(){
        return SigMobAdCtrl.Inst().getIntersFlag();
    }
    @Override
    public void showInters(){
        SigMobAdCtrl.Inst().showInters();
    }
    @Override
    public boolean getIntersVideoFlag(){
        return SigMobAdCtrl.Inst().getIntersVideoFlag();
    }
    @Override
    public void showIntersVideo(){
        SigMobAdCtrl.Inst().showIntersVideo();
    }

    @Override
    public void showSplash(){
        SigMobAdCtrl.Inst().showSplash();
    }

    @Override
    public boolean getVideoFlag(){
        return SigMobAdCtrl.Inst().getVideoFlag();
    }
    @Override
    public void showVideo(){
        SigMobAdCtrl.Inst().showVideo();
    }

    /**
     * The host's big native calls map onto the controller's nativeBig methods; only the word order
     * differs.
     */
    @Override
    public boolean getBigNativeFlag(){
        return SigMobAdCtrl.Inst().getNativeBigFlag();
    }
    @Override
    public void showBigNative(){
        SigMobAdCtrl.Inst().showNativeBig();
    }
    @Override
    public void hideBigNative(){
        SigMobAdCtrl.Inst().hideNativeBig();
    }
    @Override
    public void checkBigNative(){

    }

    @Override
    public boolean getNativeIntersFlag(){
        return SigMobAdCtrl.Inst().getNativeIntersFlag();
    }
    @Override
    public void showNativeInters(){
        SigMobAdCtrl.Inst().showNativeInters();
    }

    @Override
    public void showNativeBanner(){
        SigMobAdCtrl.Inst().showNativeBanner();
    }

    @Override
    public void hideNativeBanner(){
        SigMobAdCtrl.Inst().hideNativeBanner();
    }

    /**
     * No float icon here: the flag is always false and show and hide ignore their input.
     */
    @Override
    public boolean getFloatIconFlag() {
        return false;
    }
    @Override
    public void showFloatIcon(double x,double y){

    }

    @Override
    public void hideFloatIcon(){

    }

    @Override
    public void checkBannerNative(){}

    @Override
    public boolean getNavigatePasterFlag(){ return false; }
    @Override
    public void showNavigatePaster(){ }
    @Override
    public void hideNavigatePaster(){ }
    @Override
    public void reportNavigatePasterClick(){ }
}
