/*
 * Loads one native ad through the native ad library and shows it as a self-rendered banner placed
 * over the current activity's content. doLoad only stores the returned ad list. Each doShow then
 * calls canvasView, which takes the first ad, binds its callbacks, builds a new container and has
 * the library render the inflated banner layout into it through setCustomLayout; doShow then
 * attaches that container to the activity. The fields context, nativeAdData and windContainer
 * carry state from one step to the next, so a show can only succeed after init and a successful
 * load. A click on the ad or on the close view calls hide, and doHide only hides the container.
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

public class NativeBannerAd extends AdInst {

    /**
     * Set in doInit and used to inflate the layout, resolve resource ids by name and attach the
     * container.
     */
    private Activity context;

    private WMNativeAd nativeAd;
    /**
     * Ads from the latest successful load. Only element 0 is ever used.
     */
    private List<WMNativeAdData> nativeAdDataList;

    /**
     * The ad bound by the last canvasView call. It stays null until a show runs with loaded data.
     */
    private WMNativeAdData nativeAdData;
    /**
     * Container the library renders into. canvasView replaces it each time it handles a
     * self-rendered ad.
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
                // Success is reported only when at least one ad came back. A null or empty list
                // leaves the earlier data in place and fails the load.
                if (unifiedADData != null && unifiedADData.size() > 0) {
                    nativeAdDataList = unifiedADData;
                    onLoad(true, null);
                } else {
                    onLoad(false, "no ad returned");
                }
            }
        });
    }

    @Override
    protected void doShow() {
        super.doShow();

        // Each show rebuilds the views from the first loaded ad and rebinds its listener, so a
        // show after a hide gets a fresh container. With no loaded data canvasView returns at
        // once, and nativeAdData keeps its old value or stays null.
        canvasView(context);

        // Without a loaded ad there is nothing to attach, and template (express) ads have no custom
        // layout, so the show is reported as failed.
        if (nativeAdData == null || nativeAdData.isExpressAd()) {
            Log.d("MARSDK-AD", "banner参数错误 ");
            onShow(false, "no self-rendered ad loaded");
            return;
        }

        // MATCH_PARENT in both directions makes the container span the whole content area.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // This guards against attaching the same container to the content view twice. A container
        // built by an earlier show is detached when canvasView builds the next one.
        if (windContainer.getParent() == null) {
            context.addContentView(windContainer, layoutParams);
        }

        // Success is reported as soon as the container is attached. The exposure callback reports
        // it again when the library records the impression.
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();

        if (windContainer != null) {
            // The container is only hidden; the next show detaches it when it builds a new one.
            windContainer.setVisibility(View.GONE);
        }

        onHide();
    }

    /**
     * Connects the library's callbacks to the AdInst reporting. Exposure reports a show, a click
     * closes the banner, and an ad error reports a failed show. canvasView calls this on every
     * show, so the ad's listener is replaced each time.
     */
    private void bindListener(final WMNativeAdData nativeAdData) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d("adtrace", "----------onADExposed----------");
                onShow(true, null);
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
        // With nothing loaded, nativeAdData and windContainer are left as they are.
        if (nativeAdDataList == null || nativeAdDataList.size() <= 0)
            return;

        nativeAdData = nativeAdDataList.get(0);
        bindListener(nativeAdData);

        // A template ad is only logged. No container is built for it, so doShow then fails on the
        // isExpressAd check.
        if (nativeAdData.isExpressAd()) {
            Log.e("MARSDK-AD", "检查自渲染ID是否为模板广告 ");
        } else {
            // The old container is detached before it is replaced, so the activity holds at most
            // one banner container from this instance.
            if (windContainer != null && windContainer.getParent() != null) {
                ((ViewGroup) windContainer.getParent()).removeView(windContainer);
            }
            windContainer = new WMNativeAdContainer(context);

            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with no parent. The renderer below returns this same view,
            // and the library places it inside windContainer.
            final ViewGroup adView = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("mar_sigmob_native_banner_layout", "layout", context.getPackageName()), null);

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
     * Fills the inflated banner with the ad's title, description, icon and logo. It then wires the
     * close view, starts the streamer animation and registers the clickable and creative views
     * with the ad.
     */
    private void setCustomLayout(View adView, WMNativeAdData ad) {
        //获取广告标题文本
        TextView textTitle = (TextView) findId(adView, context, "mar_banner_title");
        if (ad.getTitle() != null && textTitle != null) {
            textTitle.setText(ad.getTitle());
        }

        //获取广告描述文本
        TextView textDesc = (TextView) findId(adView, context, "mar_banner_desc");
        if (ad.getDesc() != null && textDesc != null) {
            textDesc.setText(ad.getDesc());
        }

        ImageView adIcon = (ImageView) findId(adView, context, "mar_banner_img");
        // The icon is loaded only when the URL is non-empty. Glide gets the application context,
        // so the request is tied to the application's lifecycle rather than the activity's.
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            Glide.with(context.getApplicationContext()).load(ad.getIconUrl()).into(adIcon);
        }

        ImageView adLogo = (ImageView) findId(adView, context, "mar_banner_logo");
        // The logo view is hidden when the ad supplies no logo bitmap.
        if (ad.getAdLogo() != null) {
            adLogo.setVisibility(View.VISIBLE);
            adLogo.setImageBitmap(ad.getAdLogo());
        } else {
            adLogo.setVisibility(View.GONE);
        }

        ImageView closeAd = (ImageView) findId(adView, context, "mar_banner_close");
        closeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        int mar_banner_streamer_id = context.getResources().getIdentifier("mar_banner_streamer", "id", context.getPackageName());
        // This view is looked up in the activity, not in adView, and is skipped when it is not
        // found. When it exists, its background must be an AnimationDrawable, or the cast throws.
        ImageView mar_banner_streamer = context.findViewById(mar_banner_streamer_id);
        if (mar_banner_streamer != null) {
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_banner_streamer.getBackground();
            streamerAnimation.start();
        }
        
        // The big image and the icon are registered as clickable. The title, description and icon
        // are registered as creative views.
        View ad_click_view = findId(adView, context, "mar_banner_big_img");
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ad_click_view);
        clickableViews.add(adIcon);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(textTitle);
        creativeViewList.add(textDesc);
        creativeViewList.add(adIcon);

        ad.bindViewForInteraction(context, adView, clickableViews, creativeViewList, null);
    }
}
