/*
 * Loads one native ad through the native ad library and shows it as a full-area, self-rendered
 * big-image ad over the current activity. Unlike a show-time build, canvasView runs inside the
 * load callback, so the container and rendered layout already exist before doShow. doShow then
 * only attaches the container and makes it visible. doHide only sets the container to GONE, so the
 * same container is reused until the next load replaces it. A click on the ad or on the close view
 * calls hide.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.log.Log;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.ArrayList;
import java.util.List;

public class NativeBigAd extends AdInst {

    /**
     * Set in doInit and used both when views are built at load time and when the container is
     * attached at show time.
     */
    private Activity context;

    private WMNativeAd nativeAd;
    /**
     * Ads from the latest successful load. Only element 0 is used.
     */
    private List<WMNativeAdData> nativeAdDataList;

    private WMNativeAdData nativeAdData;
    /**
     * Built during load and reused across show and hide until the next load replaces it.
     */
    private WMNativeAdContainer windContainer;

    @Override
    protected void doInit() {
        super.doInit();
        this.context = MARSDK.getInstance().getContext();
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);

        WMNativeAdRequest request = new WMNativeAdRequest(adId, null, 1, null);
        nativeAd = new WMNativeAd(MARSDK.getInstance().getContext(), request);
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError windMillError, String s) {
                // A load error from the library is passed on, with the error's text as the reason.
                onLoad(false, windMillError.toString());
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                List<WMNativeAdData> unifiedADData = nativeAd.getNativeADDataList();
                if (unifiedADData != null && unifiedADData.size() > 0) {
                    nativeAdDataList = unifiedADData;
                    onLoad(true, null);
                } else {
                    onLoad(false, "no ad returned");
                }
                // This runs after either outcome. On an empty result it rebuilds from a list kept
                // from an earlier load, if there is one, and returns at once if none was ever
                // loaded.
                canvasView(context);
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();

        // Showing depends on canvasView having run at load time. Without a loaded ad, or with a
        // template ad, the show is reported as failed.
        if (nativeAdData == null || nativeAdData.isExpressAd()) {
            Log.d("MARSDK-AD", "大图参数错误 ");
            onShow(false, "no self-rendered ad loaded");
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // After a hide the container is still attached, so it is only added the first time or
        // after a load has built a new one.
        if (windContainer.getParent() == null) {
            context.addContentView(windContainer, layoutParams);
        }
        // Needed because doHide sets the container to GONE and this container is reused across
        // shows.
        windContainer.setVisibility(View.VISIBLE);
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();

        if (windContainer != null) {
            // The container is only hidden; a later load detaches it when it builds a new one.
            windContainer.setVisibility(View.GONE);
        }

        onHide();
    }

    /**
     * Exposure reports a show with the ad info's text, a click closes the ad, and an ad error
     * reports a failed show. The render-success callback is only logged.
     */
    private void bindListener(final WMNativeAdData nativeAdData) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                onShow(true, adInfo.toString());
                Log.d("adtrace", "----------onADExposed----------");
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d("adtrace", "----------onADClicked----------");
                hide();
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                Log.d("adtrace", "----------onADRenderSuccess----------");
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                onShow(false, windMillError.toString());
            }
        });
    }

    /**
     * Finds a view inside adView by its resource name, resolved in the app's package at runtime.
     * getIdentifier returns 0 when no id has that name.
     */
    private View findId(View adView, Context context, String name) {
        int identifier = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return adView.findViewById(identifier);
    }

    private void canvasView(Activity context) {
        if (nativeAdDataList == null || nativeAdDataList.size() <= 0)
            return;

        // Only the first ad is used. Its listener is bound whenever a load delivers data.
        nativeAdData = nativeAdDataList.get(0);
        bindListener(nativeAdData);

        // A template ad is only logged. No container is built, so doShow then fails on the
        // isExpressAd check.
        if (nativeAdData.isExpressAd()) {
            Log.e("MARSDK-AD", "检查原生大图ID是否为模板广告 ");
        } else {
            // The previous container is detached before it is replaced, so only one container from
            // this instance stays in the activity.
            if (windContainer != null && windContainer.getParent() != null) {
                ((ViewGroup) windContainer.getParent()).removeView(windContainer);
            }
            windContainer = new WMNativeAdContainer(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with no parent. The renderer returns this same view, and
            // renderAdView fills it through setCustomLayout.
            final ViewGroup adView = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("mar_sigmob_native_big_layout", "layout", context.getPackageName()), null);

            nativeAdData.connectAdToView(context, windContainer, new WMNativeAdRender() {
                @Override
                public View createView(Context context, int i) {
                    return adView;
                }

                @Override
                public void renderAdView(View view, WMNativeAdData ad) {
                    view.setVisibility(View.VISIBLE);
                    setCustomLayout(view, ad);
                }
            });
        }
    }

    /**
     * Fills the big-image layout with the icon and logo. It then wires the close view, starts the
     * streamer animation and registers views with the ad. This layout has no title or description
     * views.
     */
    private void setCustomLayout(View adView, WMNativeAdData ad) {
        ImageView adIcon = (ImageView) findId(adView, context, "mar_paster_img");
        // The icon is loaded only when the URL is non-empty. Glide gets the application context,
        // so the request follows the application's lifecycle.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            Glide.with(context.getApplicationContext()).load(ad.getIconUrl()).into(adIcon);
        }

        ImageView adLogo = (ImageView) findId(adView, context, "mar_paster_logo");
        // The logo view is hidden when the ad has no logo bitmap.
        if (ad.getAdLogo() != null) {
            adLogo.setVisibility(View.VISIBLE);
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setVisibility(View.GONE);
        }

        ImageView closeAd = (ImageView) findId(adView, context, "mar_paster_close");
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        int mar_native_streamer_id = context.getResources().getIdentifier("mar_paster_streamer", "id", context.getPackageName());
        // This view is looked up in the activity rather than in adView, and is skipped when it is
        // absent. When present, its background must be an AnimationDrawable, or the cast throws.
        ImageView mar_native_streamer = context.findViewById(mar_native_streamer_id);
        if (mar_native_streamer != null) {
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_native_streamer.getBackground();
            streamerAnimation.start();
        }

        // The whole layout and the icon are registered as clickable. Only the icon is registered
        // as a creative view.
        View ad_click_view = findId(adView, context, "mar_paster_layout");
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_click_view);
        clickableViews.add(adIcon);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(adIcon);

        ad.bindViewForInteraction(context, adView, clickableViews, creativeViewList, null);
    }
}
