/*
 * Loads and shows a WindMill interstitial through the inherited AdInst flow. doLoad makes a new ad
 * object on each load and maps its callbacks to onLoad and onShow. A close calls the inherited
 * hide(), and doHide reports onHide and sends a result to MARSDK.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

public class IntersAd extends AdInst {
    private WMInterstitialAd interstitialAd;

    @Override
    protected void doInit(){
        super.doInit();
    }

    @Override
    protected void doLoad(String adId){
        super.doLoad(adId);
        // 构造一个WMInterstitialAdRequest
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(adId, null, null);
        // 初始化插屏广告（IntersAd）
        interstitialAd = new WMInterstitialAd(MARSDK.getInstance().getContext(), request);
        // IntersAd广告回调
        WMInterstitialAdListener listener = new WMInterstitialAdListener() {
            // 广告预加载成功回调
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                // Success passes the placement id as the second argument, where a failure passes
                // the error text.
                onLoad(true,placementId);
            }
            // 插屏广告开播
            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                onShow(true,null);
            }
            // 插屏广告播完
            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
            }
            // 插屏广告广告被点击
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
            }
            // 插屏广告关闭
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                hide();
            }
            // 广告预加载失败回调
            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                // Load failures carry the error's text; play failures are reported as a failed
                // show instead.
                onLoad(false,error.toString());
            }
            //广告播放失败回调
            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                onShow(false,error.toString());
            }
        };
        // 设置IntersAd监听器
        interstitialAd.setInterstitialAdListener(listener);
        // 开始加载IntersAd
        if(interstitialAd != null)
            interstitialAd.loadAd();
    }

    @Override
    protected void doShow(){
        super.doShow();
        // 展示插屏广告
        if(interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(MARSDK.getInstance().getContext(), null);
        }
    }

    @Override
    protected void doHide(){
        super.doHide();
        onHide();
        // Besides onHide, the host gets result code 101 with "0" through MARSDK.
        MARSDK.getInstance().onResult(101, "0");
    }
}
