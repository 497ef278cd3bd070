/**
 * Stand-in for the mediation ad SDK's WindMillAd: keeps the app id and the user switches. The
 * template (express) placements, which the service's back end would name, are set with
 * setExpressPlacements; every other placement is self-rendered.
 */
package com.velrilio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WindMillAd {
    private static WindMillAd shared = new WindMillAd();

    private String appId;
    private boolean adult;
    private boolean personalizedAdvertisingOn = true;
    private boolean canCollectPersonalInformation = true;
    private final Set<String> expressPlacements = new HashSet<>();

    public static WindMillAd sharedAds() {
        return shared;
    }

    /** Drops every setting, as a fresh process would have. */
    public static void reset() {
        shared = new WindMillAd();
    }

    public void startWithAppId(Context context, String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setCanCollectPersonalInformation(boolean can) {
        canCollectPersonalInformation = can;
    }

    public boolean canCollectPersonalInformation() {
        return canCollectPersonalInformation;
    }

    /** Names the template (express) placements, replacing the earlier ones. */
    public void setExpressPlacements(String... placementIds) {
        expressPlacements.clear();
        expressPlacements.addAll(Arrays.asList(placementIds));
    }

    public boolean isExpressPlacement(String placementId) {
        return expressPlacements.contains(placementId);
    }

    /** The error a load of this request fails with, or null when it can load. */
    public WindMillError loadError(WindMillAdRequest request) {
        if (TextUtils.isEmpty(appId)) {
            return new WindMillError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "sdk not started with an app id");
        }
        if (TextUtils.isEmpty(request.getPlacementId())) {
            return new WindMillError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), "placement id is empty");
        }
        return null;
    }

    /** The info the listeners get about an ad loaded for this request. */
    public AdInfo adInfo(WindMillAdRequest request) {
        ADStrategy strategy = new ADStrategy();
        strategy.setAppId(appId);
        strategy.setPlacement_id(request.getPlacementId());
        AdInfo info = new AdInfo(strategy);
        info.fillData(request);
        return info;
    }

    /** Runs r on the main looper after delayMs, as the service's callbacks arrive. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
