/*
 * Holds one process-wide Mintegral SDK handle and sets it up once. It applies the host SDK's
 * privacy switches before calling init, then reports the outcome through the connector passed in.
 * getInstance creates the shared instance lazily. initializeSdk must succeed with a non-null
 * context before isInit returns true. After a successful call, later calls do nothing and report
 * nothing to their connector.
 */
package com.velrilio.mtg;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import java.util.Map;

public class MintegralVideoProxy {
    /**
     * Set only after sdk.init has returned and success has been reported, so a failed attempt
     * leaves it false and a later call can try again.
     */
    private volatile boolean isInit = false ;
    private static MintegralVideoProxy mInstance = null ;
    public static synchronized MintegralVideoProxy getInstance(){
        if(mInstance == null){
            synchronized (MintegralVideoProxy.class){
                mInstance = new MintegralVideoProxy();
            }
        }
        return mInstance ;
    }
    private MBridgeSDK sdk = null ;
    private int adapterVersion = 11100 ;
    public String getSdkVersion(){
        return "MAL_16.2.22";
    }
    protected synchronized void initializeSdk(Context context, ADStrategy strategy, WMAdBaseConnector connector, WMAdAdapter adapter){
        if(!isInit){
            if(context != null){
                sdk = MBridgeSDKFactory.getMBridgeSDK() ;
                // The host's personal-information consent becomes Mintegral's authority_all_info
                // flag: 1 when collection is allowed, 0 otherwise.
                if (WindMillAd.sharedAds().canCollectPersonalInformation()) {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 1);
                } else {
                    sdk.setUserPrivateInfoType(context, "authority_all_info", 0);
                }
                String mtgAppId = strategy.getAppId();
                String mtgAppKey = strategy.getAppKey();
                Map<String, String> map = sdk.getMBConfigurationMap(mtgAppId, mtgAppKey);
                // Do-not-track is the inverse of the host's personalized-advertising switch:
                // personalization on sends false.
                sdk.setDoNotTrackStatus(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
                sdk.init(map, context);
                if(connector != null){
                    connector.adapterDidInitSuccess(adapter,strategy);
                }
                isInit = true ;
            }else{
                if(connector != null){
                    // A null context is reported as failure code 0 and nothing is initialized.
                    WMAdapterError windAdError = new  WMAdapterError(0,"Mintegral init need context");
                    connector.adapterDidInitFail(adapter,strategy,windAdError);
                }
            }
        }
    }

    public boolean isInit(){
        // Both the flag and the SDK handle must be set.
        return isInit && sdk != null ;
    }

    public int getAdapterVersion() {
        return adapterVersion;
    }
}
