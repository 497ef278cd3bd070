/**
 * Stand-in for the Sigmob SDK's entry point: started once with an app id and key, and keeps the
 * privacy switches (consent, personalised ads) it is given. Ads load only once it is started; each
 * start has its own token for server bidding.
 */
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private Context context;
    private String appId;
    private String appKey;
    private boolean consentGranted;
    private boolean personalizedAdsOn;
    private String sdkToken;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public static String getVersion() {
        return "4.0.0";
    }

    /**
     * Starts the SDK; a later call keeps the first start. Returns false (and stays unstarted)
     * without a context or an app id.
     */
    public synchronized boolean startWithAppId(Context context, String appId, String appKey) {
        if (isStarted()) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appKey = appKey;
        this.appId = appId;
        this.sdkToken = UUID.randomUUID().toString();
        return true;
    }

    public synchronized void setPrivacy(boolean consentGranted, boolean personalizedAdsOn) {
        this.consentGranted = consentGranted;
        this.personalizedAdsOn = personalizedAdsOn;
    }

    /** The token a server-bidding request carries for this start; null before the SDK is started. */
    public synchronized String getSDKToken() {
        return sdkToken;
    }

    public synchronized boolean isStarted() {
        return appId != null;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isConsentGranted() {
        return consentGranted;
    }

    public boolean isPersonalizedAdsOn() {
        return personalizedAdsOn;
    }
}
