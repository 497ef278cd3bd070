/*
 * Loads one native ad through the native ad library and shows it as a self-rendered interstitial
 * over the current activity. canvasView runs in the load callback and builds the container and
 * rendered layout at load time. doShow then attaches the container once and makes it visible, and
 * doHide sets it to GONE and calls the SDK's onResult. setCustomLayout fills the text, icon and
 * logo, binds the big image through bindImageViews and, for pattern type 4, binds a media view
 * into a frame container. A click on the ad is only logged, so the interstitial closes only
 * through the close view.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class NativeIntersAd extends AdInst {

    /**
     * Set in doInit and used when views are built at load time and when the container is attached
     * at show time.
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
                // This runs after success or an empty result. In the empty case it rebuilds from a
                // list kept from an earlier load, if there is one.
                canvasView(context);
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();

        // Without a loaded ad, or with a template ad, the show is reported as failed.
        if (nativeAdData == null || nativeAdData.isExpressAd()) {
            Log.d("MARSDK-AD", "插屏参数错误");
            onShow(false, "no self-rendered ad loaded");
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // The container stays attached after a hide, so it is added only once per container that
        // canvasView builds.
        if (windContainer.getParent() == null) {
            context.addContentView(windContainer, layoutParams);
        }
        // Needed because doHide leaves the reused container GONE.
        windContainer.setVisibility(View.VISIBLE);
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();

        if (windContainer != null) {
            windContainer.setVisibility(View.GONE);
        }

        onHide();

        // Each time doHide runs, the SDK's onResult is called with code 101 and "0". This happens
        // after onHide, whatever caused the hide.
        MARSDK.getInstance().onResult(101, "0");
    }

    private void bindListener(final WMNativeAdData nativeAdData) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                // Exposure reports a show with the ad info's text. An ad error reports a failed
                // show.
                onShow(true, adInfo.toString());
                Log.d("adtrace", "----------onADExposed----------");
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                // A click is only logged. The interstitial stays up until the close view calls
                // hide.
                Log.d("adtrace", "----------onADClicked----------");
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

        nativeAdData = nativeAdDataList.get(0);
        bindListener(nativeAdData);

        // Views are built only for a self-rendered ad. A template ad leaves windContainer as it
        // was, and doShow then fails on the isExpressAd check.
        if (!nativeAdData.isExpressAd()) {

            // The previous container is detached before it is replaced, so only one container from
            // this instance stays in the activity.
            if (windContainer != null && windContainer.getParent() != null) {
                ((ViewGroup) windContainer.getParent()).removeView(windContainer);
            }
            windContainer = new WMNativeAdContainer(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with no parent. The renderer returns this same view, and
            // renderAdView fills it through setCustomLayout.
            final ViewGroup adView = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("mar_sigmob_native_inter_layout", "layout", context.getPackageName()), null);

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

    private void setCustomLayout(View adView, WMNativeAdData ad) {
        // Holds the big image view, which is handed to bindImageViews after the interaction views
        // are registered.
        List<ImageView> imageViews = new ArrayList<>();

        // The pattern type is read first and decides at the end whether the media container is
        // shown and bound.
        int patternType = ad.getAdPatternType();
        ImageView mar_inters_big_img = (ImageView) findId(adView, context, "mar_inters_big_img");
        imageViews.add(mar_inters_big_img);

        FrameLayout mediaViewLayout = (FrameLayout) findId(adView, context, "mar_inters_custom_container");

        //获取广告标题文本
        TextView textTitle = (TextView) findId(adView, context, "mar_inters_title");
        if (ad.getTitle() != null && textTitle != null) {
            textTitle.setText(ad.getTitle());
        }

        //获取广告描述文本
        TextView textDesc = (TextView) findId(adView, context, "mar_inters_desc");
        if (ad.getDesc() != null && textDesc != null) {
            textDesc.setText(ad.getDesc());
        }

        ImageView adIcon = (ImageView) findId(adView, context, "mar_inters_icon_img");
        // The icon is loaded only when the URL is non-empty. Glide gets the application context,
        // so the request follows the application's lifecycle.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            Glide.with(context.getApplicationContext()).load(ad.getIconUrl()).into(adIcon);
        }

        ImageView adLogo = (ImageView) findId(adView, context, "mar_inters_ad_logo");
        // The logo view is hidden when the ad has no logo bitmap.
        if (ad.getAdLogo() != null) {
            adLogo.setVisibility(View.VISIBLE);
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setVisibility(View.GONE);
        }

        ImageView closeAd = (ImageView) findId(adView, context, "mar_inters_close");
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        ImageView adDownload = (ImageView) findId(adView, context, "mar_inters_btn_bg");

        View view = findId(adView, context, "mar_inters_btn_bg");
        // The layout must contain this id with an AnimationDrawable background. The result is used
        // without a null check and without a type check.
        AnimationDrawable animationDrawable = (AnimationDrawable) view.getBackground();
        animationDrawable.start();

        // The big image and the icon are clickable. The title, description, button, icon and big
        // image are registered as creative views.
        View ad_click_view = findId(adView, context, "mar_inters_big_img");
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_click_view);
        clickableViews.add(adIcon);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(textTitle);
        creativeViewList.add(textDesc);
        creativeViewList.add(adDownload);
        creativeViewList.add(adIcon);
        creativeViewList.add(mar_inters_big_img);

        ad.bindViewForInteraction(context, adView, clickableViews, creativeViewList, null);

        if (!imageViews.isEmpty())
            ad.bindImageViews(context, imageViews, 0);

        // Only when the pattern type is 4 is the media container made visible and the library's
        // media view bound into it. Otherwise the container keeps the visibility set in the
        // layout.
        if (patternType == 4) {
            mediaViewLayout.setVisibility(View.VISIBLE);
            ad.bindMediaView(context, mediaViewLayout);
        }
    }
}
