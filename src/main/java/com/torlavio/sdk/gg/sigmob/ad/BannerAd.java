/*
 * Shows a WindMill banner in a container laid over the host activity's content view, at the top or
 * the bottom. doLoad builds a fresh banner view and starts its load, reporting success or failure
 * through the inherited onLoad. doShow replaces any earlier container with a new one placed by
 * showPos and attaches the view only if it is ready. doHide only hides the container, and the next
 * doShow removes it.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

public class BannerAd extends AdInst {
    private WMBannerView bannerView;
    private ViewGroup bannerAdContainer;
    @Override
    protected void doInit(){
        super.doInit();
    }

    @Override
    protected void doLoad(String adId){
        // A new WMBannerView is made on every load, replacing the previous reference. The listener
        // maps load results to onLoad and display to onShow, while clicks, refreshes and closes
        // are ignored.
        super.doLoad(adId);

        // 1. 初始化BannerView
        bannerView = new WMBannerView(MARSDK.getInstance().getContext());
        // 设置是否自动切换
        bannerView.setAutoAnimation(true);
        // 2. 设置广告监听
        WMBannerAdListener listener = new WMBannerAdListener() {
            //Banner广告主动拉取成功回调
            @Override
            public void onAdLoadSuccess(String placementId) {
                onLoad(true,null);
            }
            //Banner广告主动拉取失败回调
            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                onLoad(false,error.toString());
            }
            //Banner广告显示回调
            @Override
            public void onAdShown(AdInfo adInfo) {
                onShow(true,null);
            }
            //Banner广告被点击回调
            @Override
            public void onAdClicked(AdInfo adInfo) {
            }
            //Banner自动刷新成功回调
            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {

            }
            //Banner广告被关闭回调
            @Override
            public void onAdClosed(AdInfo adInfo) {
            }
        };
        bannerView.setAdListener(listener);

        // Clears the container the old view sat in, so it no longer holds the banner being
        // replaced.
        if(bannerAdContainer != null)
            bannerAdContainer.removeAllViews();
        WMBannerAdRequest request = new WMBannerAdRequest(adId, null, null);
        // 3. 将BannerViewRequest传入loadad接口，进行数据请求
        if(bannerView != null)
            bannerView.loadAd(request);
    }

    @Override
    protected void doShow(){
        super.doShow();
        // The old container is emptied and detached, so no empty layout is left behind in the
        // content view.
        if(bannerAdContainer != null) {
            bannerAdContainer.removeAllViews();
            ((ViewGroup) bannerAdContainer.getParent()).removeView(bannerAdContainer);
        }
        // showPos is the inherited position: 1 puts the container at the top, and any other value
        // puts it at the bottom.
        bannerAdContainer = generateBannerViewContainer(MARSDK.getInstance().getContext(),showPos);

        // 让banner处于展示状态
        if(bannerView != null && bannerView.isReady() && bannerAdContainer != null){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerAdContainer.addView(bannerView,params);
        }
    }

    @Override
    protected void doHide(){
        super.doHide();
        // The container is only made invisible, not detached; the next doShow removes it from its
        // parent before building a new one.
        if(bannerAdContainer != null)
            bannerAdContainer.setVisibility(View.GONE);
        onHide();
    }

    public static ViewGroup generateBannerViewContainer(Activity activity, int loc){
        final FrameLayout contentParent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final LinearLayout retContainer = new LinearLayout(activity);
        retContainer.setOrientation(LinearLayout.VERTICAL);// 竖直线性布局
        retContainer.setGravity(Gravity.FILL_HORIZONTAL);// 组件水平填充
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置容器大小

        // Adding the LinearLayout to the FrameLayout content view converts its params into
        // FrameLayout.LayoutParams, which is why the cast below holds. The gravity set afterwards
        // takes effect on requestLayout.
        contentParent.addView(retContainer, params);
        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) retContainer.getLayoutParams();
        if(loc == 1)
            containerParams.gravity = Gravity.TOP|Gravity.CENTER;
        else
            containerParams.gravity = Gravity.BOTTOM|Gravity.CENTER;// 底部居中显示
        retContainer.requestLayout();
        return retContainer;
    }
}
