/**
 * Stand-in for one native ad the mediation ad SDK serves: placeholder title, text and images. A
 * self-rendered ad fills the app's views; a template ad builds its own. Clicks are reported from
 * the bound views, exposure once the ad's view is attached to a window.
 */
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.models.AdInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

class PlaceholderNativeAdData implements WMNativeAdData {
    private static final int COLOR = 0xFF3F7FBF;
    private static final int LOGO_COLOR = 0xFF263238;

    private final Context context;
    private final AdInfo adInfo;
    private final boolean express;
    private final int number;
    private final Bitmap logo = solid(24, 12, LOGO_COLOR);
    private final Bitmap image = solid(160, 90, COLOR);
    private NativeAdInteractionListener listener;
    private NativeADMediaListener mediaListener;
    private DislikeInteractionCallback dislikeCallback;
    private View expressView;
    private boolean exposed;

    PlaceholderNativeAdData(Context context, AdInfo adInfo, boolean express, int number) {
        this.context = context;
        this.adInfo = adInfo;
        this.express = express;
        this.number = number;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        View view = render.createView(activity, getAdPatternType());
        render.renderAdView(view, this);
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickableViews, List<View> creativeViews, View adChoiceView) {
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                if (clickable != null) {
                    clickable.setOnClickListener(v -> clicked());
                }
            }
        }
        exposeWhenAttached(view);
    }

    private void clicked() {
        if (listener != null) {
            listener.onADClicked(adInfo);
        }
    }

    private void exposeWhenAttached(View view) {
        if (view.isAttachedToWindow()) {
            exposed();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void exposed() {
        if (!exposed && listener != null) {
            exposed = true;
            listener.onADExposed(adInfo);
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logoResId) {
        for (ImageView imageView : imageViews) {
            if (imageView != null) {
                imageView.setImageBitmap(image);
            }
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        mediaListener = listener;
    }

    /** Puts a still frame in the media view as the (placeholder) video. */
    @Override
    public void bindMediaView(Context context, ViewGroup mediaView) {
        ImageView frame = new ImageView(context);
        frame.setImageBitmap(image);
        mediaView.removeAllViews();
        mediaView.addView(frame);
        if (mediaListener != null) {
            mediaListener.onVideoLoad();
        }
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    /** A template ad builds its view (title, text and a close mark for the dislike callback). */
    @Override
    public void render() {
        if (!express) {
            return;
        }
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(COLOR);
        TextView text = new TextView(context);
        text.setText(getTitle() + "\n" + getDesc());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> clicked());
        view.addView(text, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "close", false);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        expressView = view;
        exposeWhenAttached(view);
        WindMillAd.post(() -> {
            if (listener != null) {
                listener.onADRenderSuccess(adInfo, view, view.getWidth(), view.getHeight());
            }
        }, 0);
    }

    @Override
    public boolean isExpressAd() {
        return express;
    }

    @Override
    public String getCTAText() {
        return "Learn more";
    }

    @Override
    public String getTitle() {
        return "Sample ad " + number;
    }

    @Override
    public String getDesc() {
        return "Placeholder ad for placement " + adInfo.getPlacementId();
    }

    @Override
    public Bitmap getAdLogo() {
        return logo;
    }

    /** A file:// url of a small placeholder PNG, written once into the cache dir. */
    @Override
    public String getIconUrl() {
        File icon = new File(context.getCacheDir(), "wm_placeholder_icon.png");
        synchronized (PlaceholderNativeAdData.class) {
            if (!icon.exists()) {
                try (FileOutputStream out = new FileOutputStream(icon)) {
                    solid(32, 32, COLOR).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return Uri.fromFile(icon).toString();
    }

    @Override
    public View getAdChoice() {
        return null;
    }

    @Override
    public int getNetworkId() {
        return 0;
    }

    @Override
    public int getAdPatternType() {
        return 2;
    }

    @Override
    public void destroy() {
        listener = null;
        mediaListener = null;
        dislikeCallback = null;
        expressView = null;
    }

    @Override
    public void startVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    @Override
    public void pauseVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    public void resumeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    @Override
    public void stopVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** The placeholder ads download nothing, so there is nothing to report. */
    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }
}
