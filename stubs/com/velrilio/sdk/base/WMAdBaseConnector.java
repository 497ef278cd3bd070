/**
 * Stand-in for the mediation ad SDK's WMAdBaseConnector: how an adapter reports back to the SDK.
 * A start or test hands one in through WMAdAdapter.initWithAdConnector, as the SDK would.
 */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdBaseConnector {
    void adapterDidInitSuccess(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidInitFail(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidFailToLoadAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);

    void adapterDidLoadBiddingPriceSuccess(WMAdAdapter adapter, ADStrategy strategy, int price);

    void adapterDidFailToPlayingAd(WMAdAdapter adapter, ADStrategy strategy, WMAdapterError error);
}
