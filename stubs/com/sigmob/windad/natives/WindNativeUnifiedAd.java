/**
 * Stand-in for the Sigmob SDK's native ad loader: loads the requested count of ads (one from a
 * bid response) under the rules of WindBaseAd.
 */
package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindBaseAd;

import java.util.ArrayList;
import java.util.List;

public class WindNativeUnifiedAd extends WindBaseAd {
    private WindNativeAdLoadListener listener;
    private int count;

    public interface WindNativeAdLoadListener {
        void onAdError(WindAdError error, String placementId);

        void onAdLoad(List<WindNativeAdData> ads, String placementId);
    }

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request);
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        this.count = Math.max(1, count);
        load(null);
    }

    public void loadAd(String bidResponse) {
        this.count = 1;
        load(bidResponse == null ? "" : bidResponse);
    }

    @Override
    protected void deliver(int event, WindAdError error) {
        if (listener == null) {
            return;
        }
        if (event == LOADED) {
            List<WindNativeAdData> ads = new ArrayList<>();
            // This stub always hands back exactly the requested count (at least one), while the
            // SDK may fill fewer ads than asked for.
            for (int i = 0; i < count; i++) {
                ads.add(new WindNativeAdData(WindAds.sharedAds().getContext(), placementId(), i + 1));
            }
            listener.onAdLoad(ads, placementId());
        } else {
            listener.onAdError(error, placementId());
        }
    }
}
