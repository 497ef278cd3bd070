/*
 * Sets the contract for the TouTiao interstitials: a load for a strategy comes first, then
 * readiness and show, and win or loss report the auction result with a price. Each stage reports
 * through AdListener, with the strategy passed along.
 */
package com.velrilio.toutiao;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

/**
 * Base of the TouTiao interstitial ads: load, show, readiness, bid results, and the listener they
 * report to.
 */
public abstract class TouTiaoInterstitialAd {

    public abstract void loadAd(String sessionId, ADStrategy adStrategy);

    public abstract void showAd(Activity activity, ADStrategy adStrategy);

    public abstract boolean isReady(ADStrategy adStrategy);

    public abstract void destroy();

    public abstract void win(double price);

    public abstract void loss(double price, String lossReason, String winBidder);

    public interface AdListener {
        void onInterstitialAdPreLoadSuccess(ADStrategy adStrategy);

        /**
         * The bidding price comes as an int eCPM, while win and loss take a double price.
         */
        void adapterDidLoadBiddingPriceSuccess(ADStrategy adStrategy, int ecpm);

        void onInterstitialAdLoadSuccess(ADStrategy adStrategy);

        void onInterstitialAdFailToLoad(WMAdapterError error, ADStrategy adStrategy);

        void onInterstitialAdStartPlaying(ADStrategy adStrategy);

        void onInterstitialAdClick(ADStrategy adStrategy);

        void onInterstitialAdClose(ADStrategy adStrategy);

        void onInterstitialAdFailToPlaying(WMAdapterError error, ADStrategy adStrategy);
    }
}
