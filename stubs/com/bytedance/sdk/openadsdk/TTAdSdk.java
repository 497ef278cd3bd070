/**
 * Stand-in for the openadsdk ad SDK's entry point: makes the TTAdNative, and holds the price each
 * code id bids at (a setting of the stand-in, as the service's back end would decide it; 0 if
 * unset).
 */
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdSdk {
    private static final Map<String, Integer> PRICES = new HashMap<>();

    public static synchronized void setPrice(String codeId, int price) {
        PRICES.put(codeId, price);
    }

    static synchronized int priceOf(String codeId) {
        Integer price = PRICES.get(codeId);
        return price != null ? price : 0;
    }

    public static TTAdNative createAdNative() {
        return (slot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(40004, "code id is empty");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(slot, priceOf(slot.getCodeId())));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }
}
