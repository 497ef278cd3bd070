/**
 * Stand-in for the mediation ad SDK's WMAdNativeConnector: the reports of a native ad adapter;
 * per-ad events carry the ad's key.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

public interface WMAdNativeConnector extends WMAdBaseConnector {
    void adapterDidLoadNativeAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy, List<WMNativeAdData> ads);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy, String adKey);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy, String adKey);

    void adapterDidShowLangPageAd(WMAdAdapter adapter, ADStrategy strategy, String adKey);
}
