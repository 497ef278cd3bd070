/*
 * Holds the SigMob settings and starts the WindMill SDK for the host, as one shared instance
 * reached through Inst(). parseParams must run first, because it fills the app id, the splash id
 * and the per-type id lists that init and the inherited AdCtrl logic read. init then starts the
 * SDK, launches the splash activity and calls initAd. genAd supplies the concrete ad object for
 * each ad type the base class asks for.
 */
package com.torlavio.sdk.gg.sigmob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.gg.AdCtrl;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.sigmob.ad.BannerAd;
import com.torlavio.sdk.gg.sigmob.ad.IntersAd;
import com.torlavio.sdk.gg.sigmob.ad.IntersVideoAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeBannerAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeBigAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeIntersAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeTmpIntersId;
import com.torlavio.sdk.gg.sigmob.ad.RewardVideoAd;
import com.velrilio.sdk.WindMillAd;

public class SigMobAdCtrl extends AdCtrl {
    /**
     * Created eagerly when the class loads, so every caller, including the splash activity reading
     * the splash id, shares the same settings.
     */
    private static final SigMobAdCtrl inst = new SigMobAdCtrl();
    public static SigMobAdCtrl Inst(){
        return inst;
    }

    public void init(Context context){
        WindMillAd windMillAd = WindMillAd.sharedAds();
        windMillAd.setAdult(true);
        windMillAd.setPersonalizedAdvertisingOn(true);
        // The SDK starts with the appID read by parseParams, so that call must come earlier; if it
        // did not, startWithAppId receives null. The splash is launched before initAd sets up the
        // other ad types.
        windMillAd.startWithAppId(context, appID);
        showSplash();
        initAd();
    }
    private String appID;
    private String splashId;

    public void parseParams(SDKParams params){
        appID = params.getString("SIGMOB_AD_APP_ID");
        splashId = params.getString("SIGMOB_AD_SPLASH_POS_ID");
        String tmpIdList = "";

        tmpIdList = params.getString("SIGMOB_AD_BANNER_POS_ID");
        // Each list is replaced only when its setting is present and non-empty; otherwise the
        // inherited value is kept. split(";") turns "a;b" into {"a","b"} and drops trailing empty
        // strings, so "a;b;" gives the same two ids.
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            bannerIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_INTERS_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            intersIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_INTERS_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            intersVideoIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_NATIVE_BANNER_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            nativeBannerIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_NATIVE_BIG_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            nativeBigIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_NATIVE_INTERS_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            nativeIntersIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_NATIVE_TMP_INTERS_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            nativeTmpIntersIdList = tmpIdList.split(";");

        tmpIdList = params.getString("SIGMOB_AD_VIDEO_POS_ID");
        if(tmpIdList != null && tmpIdList.compareTo("") != 0)
            videoIdList = tmpIdList.split(";");

    }

    @Override
    protected AdInst genAd(AdInst.AdType adType){
        // Each call returns a fresh object, and any ad type not listed here gets null.
        switch (adType){
            case banner:
                return new BannerAd();
            case nativeBanner:
                return new NativeBannerAd();
            case nativeBig:
                return new NativeBigAd();
            case inters:
                return new IntersAd();
            case intersVideo:
                return new IntersVideoAd();
            case nativeInters:
                return new NativeIntersAd();
            case nativeTmpInters:
                return new NativeTmpIntersId();
            case video:
                return new RewardVideoAd();
        }
        return null;
    }

    @Override
    public void showSplash(){
        // The flag is cleared before the empty check, so it is reset even when no splash is shown.
        isInoutControllerPass = false;
        if (TextUtils.isEmpty(splashId)) {
            Log.d("MARSDK-SigMob","showPlashAd failed. splashCodeID is empty");
            return;
        }
        Bundle bundle = new Bundle();
        // The splash activity is started for a result with request code 1001 and a gamestart
        // extra; its onCreate does not read that extra.
        bundle.putBoolean("gamestart", true);
        Intent intent = new Intent(MARSDK.getInstance().getContext(), SplashAdActivity.class);
        intent.putExtras(bundle);
        MARSDK.getInstance().getContext().startActivityForResult(intent, 1001);
    }

    public String getSplashPosID(){
        return splashId;
    }
}
