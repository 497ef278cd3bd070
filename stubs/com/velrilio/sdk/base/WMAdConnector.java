/** Stand-in for the mediation ad SDK's WMAdConnector: the reports of a full-screen ad adapter. */
package com.velrilio.sdk.base;

import com.velrilio.sdk.models.ADStrategy;

public interface WMAdConnector extends WMAdBaseConnector {
    void adapterDidLoadAdSuccessAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidStartPlayingAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidPlayEndAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidAdClick(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidCloseAd(WMAdAdapter adapter, ADStrategy strategy);

    void adapterDidRewardAd(WMAdAdapter adapter, ADStrategy strategy, boolean isReward);
}
