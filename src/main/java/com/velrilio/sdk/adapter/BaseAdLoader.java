package com.velrilio.sdk.adapter;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;

/**
 * Base of the network ad loaders: a loader reports each load result to its adapter through
 * LoadCallback.
 */
public abstract class BaseAdLoader {

    /**
     * The adapter side of a load: success with the ads and eCPM, or failure with the error.
     */
    public interface LoadCallback {
        /** The ads loaded for the strategy, with the network's eCPM of the request. */
        void onLoadSuccess(ADStrategy strategy, List<WMNativeAdData> ads, String ecpm);

        void onLoadFailed(ADStrategy strategy, WMAdapterError error);
    }
}
