/**
 * Stand-in for the openadsdk ad SDK's express ad. render() succeeds when the slot's accepted size
 * is positive; a rendered ad shows in an Activity (show, then dismiss). The stand-in draws no
 * view, so callbacks carry a null view. Price and win/loss notices are kept.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TTNativeExpressAd {
    /** Interaction type of an ad that opens a page (4 would be a download). */
    private static final int INTERACTION_BROWSER = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final Map<String, Object> bidInfo = new HashMap<>();
    private AdInteractionListener listener;
    private boolean rendered;
    private boolean destroyed;

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(AdSlot slot, int price) {
        this.slot = slot;
        mediaExtraInfo.put("price", price);
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final float width = slot.getExpressViewAcceptedWidth();
        final float height = slot.getExpressViewAcceptedHeight();
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (width > 0 && height > 0) {
                rendered = true;
                listener.onRenderSuccess(null, width, height);
            } else {
                listener.onRenderFail(null, "accepted size is not positive", 40001);
            }
        });
    }

    /** Shows a rendered ad; an ad that is not rendered is not shown. */
    public void showInteractionExpressAd(Activity activity) {
        if (!rendered || destroyed || activity == null) {
            return;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow(null, INTERACTION_BROWSER);
                listener.onAdDismiss();
            }
        });
    }

    /** The slot the ad was loaded for. */
    public AdSlot getAdSlot() {
        return slot;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    /** The stand-in has no download ads, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setPrice(Double price) {
        bidInfo.put("price", price);
    }

    public void win(Double price) {
        bidInfo.put("win_price", price);
    }

    public void loss(Double price, String lossReason, String winBidder) {
        bidInfo.put("loss_price", price);
        bidInfo.put("loss_reason", lossReason);
        bidInfo.put("win_bidder", winBidder);
    }

    /** The price set and the win/loss notices sent: win_price, or loss_price, loss_reason and win_bidder. */
    public Map<String, Object> getBidInfo() {
        return bidInfo;
    }

    public void destroy() {
        destroyed = true;
        rendered = false;
        listener = null;
    }
}
