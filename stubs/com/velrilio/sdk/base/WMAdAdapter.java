/**
 * Stand-in for the mediation ad SDK's WMAdAdapter: what the SDK calls on a network adapter. The
 * SDK (or a start or test) hands in a connector, inits the network, loads, then presents.
 */
package com.velrilio.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMAdAdapter {
    public abstract void initWithAdConnector(WMAdBaseConnector connector);

    public abstract void initializeSdk(Context context, ADStrategy strategy);

    /** Prepares a bidding round; gives the values the bid request carries. */
    public abstract Map<String, String> loadBidding(Activity activity, WindMillAdRequest request, ADStrategy strategy);

    public abstract void notifyBiddingResult(boolean isWin, ADStrategy strategy, int price);

    public abstract void loadAd(Activity activity, ViewGroup container, WindMillAdRequest request, ADStrategy strategy, boolean isBidding);

    public abstract boolean isReady(ADStrategy strategy);

    public abstract void presentVideoAd(Activity activity, ViewGroup container, ADStrategy strategy);

    public abstract void destroy();

    public abstract void onCreate(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract boolean isInit();

    public abstract int getAdapterVersion();

    /** When the loaded ad became ready (millis), 0 when none is. */
    public abstract long getAdapterReadyTime();

    public abstract String getChannelSdkVersion();

    /** The loaded native ads; only native adapters have any. */
    public List<WMNativeAdData> getNativeAdDataList() {
        return null;
    }

    public boolean isBiddingSuccess() {
        return false;
    }
}
