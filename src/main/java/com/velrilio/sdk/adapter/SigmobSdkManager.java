package com.velrilio.sdk.adapter;

import android.content.Context;

import com.czhj.sdk.logger.SigmobLog;
import com.sigmob.windad.WindAds;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.models.ADStrategy;

/**
 * Process-wide holder of the Sigmob SDK start, shared by the Sigmob adapters: the SDK is started
 * at most once, and WindMill's privacy switches are passed on at the start and before each load.
 */
public class SigmobSdkManager {
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static SigmobSdkManager mInstance = null;
    /**
     * Volatile, so isSdkInit, which is not synchronized, sees what initSdk wrote.
     */
    private volatile boolean isInit = false;
    private int adapterVersion = 11100;

    public static synchronized SigmobSdkManager getInstance() {
        if (mInstance == null) {
            mInstance = new SigmobSdkManager();
        }
        return mInstance;
    }

    /**
     * Starts the SDK with the strategy's app id and key. A failed start (no context or app id)
     * leaves isInit false, so a later call can retry.
     */
    public synchronized void initSdk(Context context, ADStrategy strategy) {
        // Once started, later calls do nothing, even with another app id or key.
        if (isInit) {
            return;
        }
        // Privacy switches are passed to the SDK before it starts.
        applyPrivacy();
        isInit = WindAds.sharedAds().startWithAppId(context, strategy.getAppId(), strategy.getAppKey());
        if (!isInit) {
            SigmobLog.e(getClass().getSimpleName() + " start failed, appId: " + strategy.getAppId());
        }
    }

    /** Re-applies WindMill's current privacy switches before a new load. */
    public void resetLoad() {
        // Not synchronized, so it can run while initSdk is in progress.
        applyPrivacy();
    }

    private void applyPrivacy() {
        WindAds.sharedAds().setPrivacy(WindMillAd.sharedAds().canCollectPersonalInformation(),
                WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
    }

    public boolean isSdkInit() {
        return isInit;
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }

    public String getSdkVersion() {
        return WindAds.getVersion();
    }
}
