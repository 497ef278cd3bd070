/*
 * Shows a native template interstitial. A load requests native ad data, and the feed callback
 * inflates a full-screen frame from a layout resource looked up by name and adds it, hidden, to
 * the host context's content view. If the first returned ad is an express ad, that ad is rendered
 * into a view at this point. Show puts the rendered view into the frame's container and makes the
 * frame visible. Hide runs from the caller, the close button or the dislike dialog, and it hides
 * the frame and empties the container. The fields carry the frame, container and ad view from load
 * to show, so show needs a finished load first.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.log.Log;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.List;

public class NativeTmpIntersId extends AdInst {
    private ViewGroup nativeTemplateView;
    private ViewGroup adContainer;
    private WMNativeAd nativeAd;
    private View expressAdView;
    /**
     * Holds data from the last non-empty feed load, and only its first entry is used; an empty
     * result does not overwrite it, so canvasView still sees the earlier list.
     */
    private List<WMNativeAdData> nativeAdDataList;

    @Override
    protected void doInit() {
        super.doInit();
    }

    @Override
    protected void doLoad(String adUnitId) {
        super.doLoad(adUnitId);
        WMNativeAdRequest nativeAdRequest = new WMNativeAdRequest(adUnitId, null, 1, null);
        nativeAd = new WMNativeAd(MARSDK.getInstance().getContext(), nativeAdRequest);
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String placementId) {
                // On an error no frame is built, so the frame and ad view from any earlier load
                // stay in place.
                onLoad(false, error.toString());
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                List<WMNativeAdData> unifiedADData = nativeAd.getNativeADDataList();
                // A null or empty list counts as a failed load.
                if (unifiedADData != null && unifiedADData.size() > 0) {
                    nativeAdDataList = unifiedADData;
                    onLoad(true, null);
                } else {
                    onLoad(false, "no ad returned");
                }
                // The view is built even when no ad data arrived; onLoad(true) fires before the view
                // exists, so a show called from inside onLoad would find adContainer null.
                canvasView();
            }
        });

    }

    @Override
    protected void doShow() {
        super.doShow();
        // Clearing first keeps one ad view in the container across repeated shows; adContainer and
        // expressAdView are set only once a load has finished, and a show without a template ad
        // is reported as failed.
        if (expressAdView == null) {
            onShow(false, "no template ad loaded");
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(expressAdView);
        nativeTemplateView.setVisibility(View.VISIBLE);
        adContainer.requestLayout();
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();
        if (nativeTemplateView != null) {
            nativeTemplateView.setVisibility(View.GONE);
            // Emptying the container detaches the ad view, and doShow re-adds it, so show after
            // hide works without a reload.
            adContainer.removeAllViews();
        }
        // onHide is reported even when no frame was ever built.
        onHide();
    }

    private void canvasView() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater layoutInflater = LayoutInflater.from(MARSDK.getInstance().getContext());
        // The frame of the previous load is detached, so reloads do not pile up views.
        if (nativeTemplateView != null) {
            ((ViewGroup) nativeTemplateView.getParent()).removeView(nativeTemplateView);
        }
        // The layout is resolved by name at runtime and inflated without a parent; addContentView
        // later supplies the match-parent layout params.
        nativeTemplateView = (ViewGroup) layoutInflater.inflate(MARSDK.getInstance().getContext().getResources().getIdentifier("mar_sigmob_native_template_inters", "layout", MARSDK.getInstance().getContext().getPackageName()), null);
        // The container must exist in the layout, because doShow and doHide call it without a null
        // check.
        adContainer = (ViewGroup) findId(nativeTemplateView, MARSDK.getInstance().getContext(), "ad_container");
        ImageView xa_native_inters_template_close = (ImageView) findId(nativeTemplateView, MARSDK.getInstance().getContext(), "xa_native_inters_template_close");
        xa_native_inters_template_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close goes through the base class hide() rather than hiding the frame
                // directly.
                hide();
            }
        });
        ImageView mar_paster_streamer = (ImageView) findId(nativeTemplateView, MARSDK.getInstance().getContext(), "mar_paster_streamer");
        // The context has to be an Activity, since the frame is attached with addContentView.
        MARSDK.getInstance().getContext().addContentView(nativeTemplateView, layoutParams);
        if (mar_paster_streamer != null) {
            // The streamer image is optional, but if it is present its background must be an
            // AnimationDrawable or this cast throws; the animation starts while the frame is still
            // hidden.
            AnimationDrawable streamerAnimation = (AnimationDrawable) mar_paster_streamer.getBackground();
            streamerAnimation.start();
        }
        // The frame stays hidden until doShow makes it visible.
        nativeTemplateView.setVisibility(View.GONE);

        //        原生插屏
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            WMNativeAdData adData = nativeAdDataList.get(0);
            // Listeners are attached before render() so that render and exposure callbacks reach
            // them.
            bindListener(adData);
            // Only express ads get a view here; a non-express ad leaves expressAdView null.
            expressAdView = null;
            if (adData.isExpressAd()) {
                adData.render();
                expressAdView = adData.getExpressAdView();
            }
        }
    }

    /**
     * 绑定广告view的点击事件
     */
    private void bindListener(WMNativeAdData ad) {
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                // Exposure reports a successful show with the ad info text, in addition to the
                // report doShow makes.
                onShow(true, adInfo.toString());
                Log.d("lance", "----------onADExposed----------");
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d("lance", "----------onADClicked----------");
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                Log.d("lance", "----------onADRenderSuccess----------");
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                // Render or display errors of the ad are reported as a failed show.
                onShow(false, error.toString());
            }
        });
        ad.setDislikeInteractionCallback(MARSDK.getInstance().getContext(), new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d("MARSDK-AD", "@@@@@@@: onShow");
                // Opening the dislike dialog hides the frame at once; selecting or cancelling in
                // the dialog does nothing.
                hide();
            }

            @Override
            public void onSelected(int i, String s, boolean b) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private View findId(ViewGroup root, Context context, String idName) {
        // An unknown name makes getIdentifier return 0, so no view matches and callers get null.
        return root.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }
}
