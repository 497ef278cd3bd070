/**
 * Stand-in for the Sigmob SDK: what every ad kind shares. A load needs a started SDK, a placement
 * id and, when loading a bid response, a non-empty one; its result is posted to the main looper.
 * The price is the bid floor when one was set, else empty. Win/loss notices are kept.
 */
package com.sigmob.windad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public abstract class WindBaseAd {
    protected static final int PRELOADED = 1, LOADED = 2, LOAD_ERROR = 3, STARTED = 4, REWARDED = 5,
            ENDED = 6, CLOSED = 7, PLAY_ERROR = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindAdRequest request;
    private int bidFloor;
    private String ecpm = "";
    private Map<String, Object> winInfo;
    private Map<String, Object> lossInfo;
    private boolean destroyed;

    protected WindBaseAd(WindAdRequest request) {
        this.request = request;
    }

    protected String placementId() {
        return request != null ? request.getPlacementId() : null;
    }

    /** Loads from the request (response null) or from a bid response string. */
    protected void load(String response) {
        if (!WindAds.sharedAds().isStarted()) {
            post(LOAD_ERROR, new WindAdError(600100, "sdk is not started"));
        } else if (TextUtils.isEmpty(placementId())) {
            post(LOAD_ERROR, new WindAdError(600101, "placement id is empty"));
        } else if (response != null && response.isEmpty()) {
            post(LOAD_ERROR, new WindAdError(600102, "bid response is empty"));
        } else {
            ecpm = bidFloor > 0 ? String.valueOf(bidFloor) : "";
            loaded();
        }
    }

    /** Posts the events of a successful load. */
    protected void loaded() {
        post(LOADED, null);
    }

    protected void post(final int event, final WindAdError error) {
        handler.post(() -> {
            if (!destroyed) {
                deliver(event, error);
            }
        });
    }

    /** Hands one event to the ad's listener, on the main thread. */
    protected abstract void deliver(int event, WindAdError error);

    protected boolean isDestroyed() {
        return destroyed;
    }

    public void setBidFloor(int bidFloor) {
        this.bidFloor = bidFloor;
    }

    /** The stand-in prices in the one currency the adapters use, so this changes nothing. */
    public void setCurrency(String currency) {
    }

    public String getEcpm() {
        return ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        winInfo = info;
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        lossInfo = info;
    }

    public Map<String, Object> getWinInfo() {
        return winInfo;
    }

    public Map<String, Object> getLossInfo() {
        return lossInfo;
    }

    /** No callback is delivered after this. */
    public void destroy() {
        destroyed = true;
    }
}
