/**
 * Stand-in for the Sigmob SDK's full-screen ads: a load pre-loads then loads, the ad is ready
 * after that, and show plays start, reward, end and close once, after which it is no longer ready.
 */
package com.sigmob.windad;

import java.util.Map;

public abstract class WindFullScreenAd extends WindBaseAd {
    private boolean ready;

    protected WindFullScreenAd(WindAdRequest request) {
        super(request);
    }

    public void loadAd() {
        ready = false;
        load(null);
    }

    public void loadAd(String bidResponse) {
        ready = false;
        load(bidResponse == null ? "" : bidResponse);
    }

    @Override
    protected void loaded() {
        post(PRELOADED, null);
        post(LOADED, null);
    }

    @Override
    protected void deliver(int event, WindAdError error) {
        if (event == LOADED) {
            ready = true;
        }
        dispatch(event, error);
    }

    /** Calls the listener method for one event. */
    protected abstract void dispatch(int event, WindAdError error);

    public boolean isReady() {
        return ready && !isDestroyed();
    }

    /** The settled price changes nothing in how the stand-in plays the ad. */
    public void setBidEcpm(int bidEcpm) {
    }

    public void show(Map<String, Object> options) {
        if (!isReady()) {
            post(PLAY_ERROR, new WindAdError(600103, "ad is not ready"));
            return;
        }
        ready = false;
        post(STARTED, null);
        post(REWARDED, null);
        post(ENDED, null);
        post(CLOSED, null);
    }

    @Override
    public void destroy() {
        super.destroy();
        ready = false;
    }
}
