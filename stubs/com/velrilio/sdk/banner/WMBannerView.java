/**
 * Stand-in for the mediation ad SDK's WMBannerView: a loaded banner shows a plain placeholder,
 * reports shown each time it is attached to a window and a click when tapped.
 */
package com.velrilio.sdk.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;
    private AdInfo adInfo;

    public WMBannerView(Context context) {
        super(context);
    }

    /** Banners here do not refresh, so there is nothing to animate. */
    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final WMBannerAdRequest request) {
        final WindMillError error = WindMillAd.sharedAds().loadError(request);
        WindMillAd.post(() -> {
            if (error != null) {
                listener.onAdLoadError(error, request.getPlacementId());
                return;
            }
            adInfo = WindMillAd.sharedAds().adInfo(request);
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setOnClickListener(v -> listener.onAdClicked(adInfo));
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onAdLoadSuccess(request.getPlacementId());
        }, 0);
    }

    public boolean isReady() {
        return adInfo != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null && listener != null) {
            listener.onAdShown(adInfo);
        }
    }
}
