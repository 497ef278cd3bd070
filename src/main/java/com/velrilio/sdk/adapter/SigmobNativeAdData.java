/*
 * Wraps one SDK native ad (WindNativeAdData) behind the WMNativeAdData interface, so the mediation
 * layer can read its text, icon and pattern type, bind views and control its video. Each method
 * checks the wrapped ad for null and then forwards the call or returns a default. Events from
 * bindViewForInteraction, bindMediaView and setDislikeInteractionCallback are relayed to the app's
 * listeners and, for interaction events, also to the connector, tagged with the adapter, strategy
 * and adKey. The listener fields are read only when an event fires, so setInteractionListener and
 * setMediaListener can be called before or after binding.
 */
package com.velrilio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.List;

public class SigmobNativeAdData implements WMNativeAdData {
    /**
     * Receives exposure, click, detail-page and play-failure reports; when it is null those
     * reports are skipped and only the app listener is told.
     */
    private WMAdNativeConnector connector;
    /**
     * The SDK ad being wrapped; when it is null every forwarding method does nothing and every
     * getter returns its default.
     */
    private WindNativeAdData adData;
    /**
     * Passed to the app's interaction listener with each event; the loader gives all ads from one
     * load the same AdInfo.
     */
    private AdInfo adInfo;
    private ADStrategy strategy;
    /**
     * Replaced only by a non-null listener, so passing null to setInteractionListener keeps the
     * previous one.
     */
    private NativeAdInteractionListener interactionListener;
    private NativeADMediaListener mediaListener;
    private WMAdAdapter adapter;
    /**
     * Tags this ad in connector reports: the decimal hash code of the wrapped object, e.g. a hash
     * of 12345 gives "12345", or empty when the wrapped ad is null.
     */
    private String adKey = "";

    public SigmobNativeAdData(WindNativeAdData adData, WMAdAdapter adapter, ADStrategy strategy, WMAdNativeConnector connector, AdInfo adInfo) {
        this.adData = adData;
        this.adapter = adapter;
        this.strategy = strategy;
        this.connector = connector;
        this.adInfo = adInfo;
        if (adData != null) {
            adKey = String.valueOf(adData.hashCode());
        }
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer viewGroup, WMNativeAdRender nativeAdRender) {
        if (nativeAdRender != null) {
            // Without a render object nothing is built; with one, the view is created for the
            // mapped pattern type and filled through this object's getters before it is attached.
            View sdkView = nativeAdRender.createView(activity, getAdPatternType());
            nativeAdRender.renderAdView(sdkView, this);
            if (viewGroup != null) {
                // Clearing first leaves the container holding only this ad's view when it is
                // reused; the view spans the full width and takes its own height.
                viewGroup.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewGroup.addView(sdkView, layoutParams);
            }
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        if (listener != null) {
            this.interactionListener = listener;
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View adVideoView, List<View> clickableViews, List<View> creativeViewList, View adChoiceView) {

        if (adData != null) {
            // Exposure and click tracking depend on the SDK binding these views, so with no
            // wrapped ad no interaction events ever arrive.
            adData.bindViewForInteraction(adVideoView, clickableViews, creativeViewList, adChoiceView, new NativeADEventListener() {
                @Override
                public void onAdExposed() {
                    if (interactionListener != null) {
                        interactionListener.onADExposed(adInfo);
                    }
                    if (connector != null) {
                        // An exposure is reported to the connector as the start of playing, keyed
                        // by adKey.
                        connector.adapterDidStartPlayingAd(adapter, strategy, adKey);
                    }
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onADClicked(adInfo);
                    }
                    if (connector != null) {
                        connector.adapterDidAdClick(adapter, strategy, adKey);
                    }

                }

                @Override
                public void onAdDetailShow() {
                    if (connector != null) {
                        // Opening the detail page reaches only the connector; the app listener
                        // gets no event, and closing the page reports nothing at all.
                        connector.adapterDidShowLangPageAd(adapter, strategy, adKey);
                    }
                }

                @Override
                public void onAdDetailDismiss() {

                }

                @Override
                public void onAdError(WindAdError error) {
                    if (interactionListener != null) {
                        // The app receives WindMillError.ERROR_AD_PLAY with the SDK's message set
                        // on it, while the connector receives a new WMAdapterError carrying the
                        // SDK's own code and message.
                        WindMillError windError = WindMillError.ERROR_AD_PLAY;
                        windError.setMessage(error.getMessage());
                        interactionListener.onADError(adInfo, windError);
                    }
                    if (connector != null) {
                        WMAdapterError wmAdapterError = new WMAdapterError(error.getErrorCode(), error.getMessage());
                        connector.adapterDidFailToPlayingAd(adapter, strategy, wmAdapterError);
                    }
                }

            });
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViewList, int logoResId) {
        // Skipped when there is no wrapped ad or the list is empty; a null list is not checked, so
        // the isEmpty call would throw.
        if (adData != null && !imageViewList.isEmpty()) {
            adData.bindImageViews(imageViewList, logoResId);
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        if (listener != null) {
            // Same rule as the interaction listener: only a non-null listener replaces the stored
            // one.
            mediaListener = listener;
        }

    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaView) {

        if (adData != null) {
            // Each SDK video event is relayed one to one to whichever media listener is set when
            // it fires; with none set the event is dropped.
            adData.bindMediaView(mediaView, new WindNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    if (mediaListener != null) {
                        mediaListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(WindAdError error) {
                    if (mediaListener != null) {
                        WindMillError windError = WindMillError.ERROR_AD_PLAY;
                        // Unlike the interaction error path, the message here is the error's
                        // toString form rather than getMessage.
                        windError.setMessage(error.toString());
                        mediaListener.onVideoError(windError);
                    }
                }

                @Override
                public void onVideoStart() {
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (mediaListener != null) {
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (mediaListener != null) {
                        mediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (mediaListener != null) {
                        mediaListener.onVideoCompleted();
                    }
                }
            });
        }

    }

    @Override
    public int getInteractionType() {
        // Always 0; the wrapped ad's interaction type is not consulted.
        return 0;
    }

    @Override
    public View getExpressAdView() {
        // No ready-made view exists because isExpressAd reports false; the app builds the view
        // through a render instead.
        return null;
    }

    @Override
    public void render() {

    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public String getCTAText() {
        // A null or empty CTA text becomes "", whereas getTitle, getDesc and getIconUrl return the
        // SDK value as it is and fall back to "" only when there is no wrapped ad.
        if (adData != null && !TextUtils.isEmpty(adData.getCTAText())) {
            return adData.getCTAText();
        }
        return "";
    }

    @Override
    public String getTitle() {
        if (adData != null) {
            return adData.getTitle();
        }
        return "";
    }

    @Override
    public String getDesc() {
        if (adData != null) {
            return adData.getDesc();
        }
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        if (adData != null) {
            return adData.getAdLogo();
        }
        // Null rather than an empty value, since a Bitmap has no empty form.
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adData != null) {
            return adData.getIconUrl();
        }
        return "";
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public int getNetworkId() {
        // Fixed network id reported for every ad from this adapter, whatever the wrapped ad holds.
        return 9;
    }

    @Override
    public int getAdPatternType() {
        // 将 Sigmob 的广告样式类型映射为 WindMill 的类型
        if (adData != null) {
            // Example: SDK type 1 returns 4, while types 2 and 3 keep their values; any other
            // type, or a null wrapped ad, returns 0, and connectAdToView hands this result to
            // createView.
            switch (adData.getAdPatternType()) {
                case 1:
                    return 4;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        }

        return 0;
    }

    @Override
    public void destroy() {
        if (adData != null) {
            // adData itself is not cleared here, so later calls still reach the wrapped object
            // after destroy.
            adData.destroy();
        }
    }

    @Override
    public void startVideo() {
        if (adData != null) {
            // The video controls forward without checking the pattern type or whether a media view
            // was bound.
            adData.startVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (adData != null) {
            adData.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (adData != null) {
            adData.resumeVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (adData != null) {
            adData.stopVideo();
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (adData != null) {
            // A null callback still registers the SDK listener, but its events are dropped;
            // onSelected passes the SDK's three arguments through unchanged.
            adData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                    if (callback != null) {
                        callback.onShow();
                    }
                }

                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (callback != null) {
                        callback.onSelected(i, s, b);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }
}
