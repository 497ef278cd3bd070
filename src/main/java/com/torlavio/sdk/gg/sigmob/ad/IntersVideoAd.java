/*
 * Same interstitial flow as IntersAd, as the separate AdInst that genAd returns for the
 * intersVideo type. Each doLoad replaces the WMInterstitialAd and registers an inline listener
 * that maps load, play start, close and errors to the inherited callbacks.
 */
package com.torlavio.sdk.gg.sigmob.ad;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.gg.AdInst;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

public class IntersVideoAd extends AdInst {
    private WMInterstitialAd interstitialAd;

    @Override
    protected void doInit(){
        super.doInit();
    }

    @Override
    protected void doLoad(String adId){
        super.doLoad(adId);

        WMInterstitialAdRequest request = new WMInterstitialAdRequest(adId, null, null);
        // The previous ad object is dropped on each load, so only the latest request can be shown.
        interstitialAd = new WMInterstitialAd(MARSDK.getInstance().getContext(), request);

        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            //广告预加载成功回调
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                onLoad(true,placementId);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                onShow(true,null);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {

            }

            //插屏广告关闭
            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                hide();
            }

            //广告预加载失败回调
            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                onLoad(false,error.toString());
            }

            //广告播放失败回调
            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                onShow(false,error.toString());
            }

        });
        if(interstitialAd != null)
            interstitialAd.loadAd();
    }

    @Override
    protected void doShow(){
        super.doShow();
        // Showing requires isReady; otherwise the call returns with no show attempt and no error
        // report.
        if(interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(MARSDK.getInstance().getContext(), null);
        }
    }

    @Override
    protected void doHide(){
        super.doHide();
        onHide();
        // Ends with the same MARSDK result as IntersAd, so the host cannot tell the two apart by
        // this report.
        MARSDK.getInstance().onResult(101, "0");
    }
}
