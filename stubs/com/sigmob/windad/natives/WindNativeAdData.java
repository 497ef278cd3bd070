/**
 * Stand-in for the Sigmob SDK's native ad: a single-image ad whose image is a solid-colour PNG in
 * the cache dir. Binding reports clicks on the clickable views and exposure once the bound view is
 * attached to a window.
 */
package com.sigmob.windad.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sigmob.windad.WindAdError;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WindNativeAdData {
    /** Pattern type of a single-image ad. */
    private static final int PATTERN_IMAGE = 2;
    private static Bitmap image;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final Bitmap logo;
    private NativeADEventListener eventListener;
    private boolean exposed;
    private int patternType = PATTERN_IMAGE;

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindAdError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    WindNativeAdData(Context context, String placementId, int index) {
        title = "Native ad " + index;
        desc = "Ad " + index + " of placement " + placementId;
        iconUrl = placeholderUrl(context);
        logo = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.DKGRAY);
    }

    private static synchronized String placeholderUrl(Context context) {
        if (image == null) {
            image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.LTGRAY);
        }
        if (context == null) {
            return "";
        }
        File file = new File(context.getCacheDir(), "wind_native_placeholder.png");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return "";
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCTAText() {
        return "Open";
    }

    public Bitmap getAdLogo() {
        return logo;
    }

    public int getAdPatternType() {
        return patternType;
    }

    /** Sets the ad's pattern type (Sigmob: 1 video, 2 single image, 3 image group). */
    public void setAdPatternType(int patternType) {
        this.patternType = patternType;
    }

    public void bindViewForInteraction(View view, List<View> clickableViews, List<View> creativeViews,
                                       View adChoiceView, NativeADEventListener listener) {
        eventListener = listener;
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onAdClicked();
                    }
                });
            }
        }
        if (view == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            new Handler(Looper.getMainLooper()).post(this::expose);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose() {
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onAdExposed();
        }
    }

    /** Shows the ad's image in each view; the stand-in draws no logo over it. */
    public void bindImageViews(List<ImageView> imageViews, int logoResId) {
        for (ImageView imageView : imageViews) {
            if (imageView != null) {
                imageView.setImageBitmap(image);
            }
        }
    }

    /** Fills the media view with the ad's image; an image ad plays no video, so no media events. */
    public void bindMediaView(ViewGroup mediaView, NativeADMediaListener listener) {
        if (mediaView != null) {
            ImageView imageView = new ImageView(mediaView.getContext());
            imageView.setImageBitmap(image);
            mediaView.removeAllViews();
            mediaView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The stand-in has no dislike dialog, so the callback is never called. */
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    // Image ads have no video to control.
    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void destroy() {
        eventListener = null;
    }
}
