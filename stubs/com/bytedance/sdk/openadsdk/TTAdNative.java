/** Stand-in for the openadsdk ad SDK's ad loader; TTAdSdk.createAdNative() makes one. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    /** Loads the slot's count of interaction express ads; an empty code id is an error. */
    void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
