/*
 * Tests how the video proxy singleton starts the MBridge SDK. A java.lang.reflect.Proxy connector
 * records each callback name, plus the error code when the call has a third argument. After the
 * calls, the test reads back what the SDK factory's instance was given. WindMillAd's shared
 * settings are reset after each test so the personalized-ads switch set here does not leak into
 * other tests.
 */
package com.velrilio.mtg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MintegralVideoProxyTest {

    @After
    public void tearDown() {
        WindMillAd.reset();
    }

    // The proxy is a process singleton without a reset, so its whole start sequence is one test.
    @Test
    public void startFailsWithoutContextThenSucceedsOnce() {
        List<String> calls = new ArrayList<>();
        WMAdBaseConnector connector = (WMAdBaseConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WMAdBaseConnector.class}, (p, m, a) -> {
                    // A third argument is read as a WMAdapterError, so adapterDidInitFail with
                    // code 0 is recorded as "adapterDidInitFail 0" and adapterDidInitSuccess as
                    // its bare name.
                    calls.add(m.getName() + (a.length > 2 ? " " + ((WMAdapterError) a[2]).getErrorCode() : ""));
                    return null;
                });
        // Clears shared settings before the personalized-ads switch is set, so values from earlier
        // tests cannot change what the proxy passes on.
        WindMillAd.reset();
        // With personalized ads off, the SDK is expected to end with private-info type 1 for
        // authority_all_info and do-not-track on, as checked at the end.
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        ADStrategy s = new ADStrategy();
        s.setAppId("mtg-app");
        s.setAppKey("mtg-key");
        Context context = RuntimeEnvironment.getApplication();
        MintegralVideoProxy proxy = MintegralVideoProxy.getInstance();

        // A null context must report a failure with code 0 and leave the proxy not started.
        proxy.initializeSdk(null, s, connector, null);
        assertFalse(proxy.isInit());
        proxy.initializeSdk(context, s, connector, null);
        // The repeated start adds no callback, since the list must hold exactly one failure and
        // one success.
        proxy.initializeSdk(context, s, connector, null);

        assertEquals(List.of("adapterDidInitFail 0", "adapterDidInitSuccess"), calls);
        assertTrue(proxy.isInit());
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The SDK configuration is built only from the strategy's app id and app key.
        assertEquals(Map.of("appId", "mtg-app", "appKey", "mtg-key"), sdk.getConfiguration());
        assertSame(context, sdk.getContext());
        assertEquals(Integer.valueOf(1), sdk.getUserPrivateInfoType("authority_all_info"));
        assertTrue(sdk.getDoNotTrackStatus());
    }
}
