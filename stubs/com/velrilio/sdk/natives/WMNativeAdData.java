/**
 * Stand-in for the mediation ad SDK's WMNativeAdData: one loaded native ad, either self-rendered
 * (the app's render fills its own view) or a template (express) ad that renders its own view.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import java.util.List;

public interface WMNativeAdData {
    void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    void setInteractionListener(NativeAdInteractionListener listener);

    void bindViewForInteraction(Context context, View view, List<View> clickableViews, List<View> creativeViews, View adChoiceView);

    void bindImageViews(Context context, List<ImageView> imageViews, int logoResId);

    void setMediaListener(NativeADMediaListener listener);

    void bindMediaView(Context context, ViewGroup mediaView);

    int getInteractionType();

    View getExpressAdView();

    void render();

    boolean isExpressAd();

    String getCTAText();

    String getTitle();

    String getDesc();

    Bitmap getAdLogo();

    String getIconUrl();

    View getAdChoice();

    int getNetworkId();

    /** 2: image, 3: image group, 4: video. */
    int getAdPatternType();

    void destroy();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    void setDownloadListener(AppDownloadListener listener);

    interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    /** Download progress of an app ad; the ads here download nothing. */
    interface AppDownloadListener {
    }
}
