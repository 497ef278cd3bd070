/*
 * Drives the interstitial, reward video and native Sigmob adapters under Robolectric. One proxy
 * object implements both connector interfaces and turns each callback into a short string, so each
 * test compares an ordered list of callbacks. Adapters are started through start, which wires the
 * connector before initializeSdk, and loaded through load, which then drains the main looper so
 * queued SDK answers reach the connector. Bidding checks read the adapter's private ad object by
 * reflection to see the win and loss notices it was sent.
 */
package com.velrilio.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.natives.WindNativeAdData;
import com.sigmob.windad.natives.WindNativeAdRequest;
import com.sigmob.windad.natives.WindNativeUnifiedAd;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SigmobAdaptersTest {
    // Records each connector call as its name without "adapterDid", then the arguments after the strategy.
    private final List<String> calls = new ArrayList<>();
    private final Object connector = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{WMAdConnector.class, WMAdNativeConnector.class}, (p, m, a) -> {
                StringBuilder s = new StringBuilder(m.getName().replace("adapterDid", ""));
                for (int i = 2; i < a.length; i++) {
                    // Lists shrink to their size and adapter errors to their code, so a native
                    // load of three ads is recorded as "LoadNativeAdSuccessAd 3".
                    s.append(' ').append(a[i] instanceof List ? ((List<?>) a[i]).size()
                            : a[i] instanceof WMAdapterError ? ((WMAdapterError) a[i]).getErrorCode() : a[i]);
                }
                calls.add(s.toString());
                return null;
            });
    private Activity activity;

    @Before
    public void setUp() {
        // A fully set-up Activity is needed both as the load context and as the host that shows
        // ads and lays out native views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void interstitialLoadsThenPlays() {
        ADStrategy s = strategy(null);
        SigmobInterstitialAdapter a = start(new SigmobInterstitialAdapter(), s);
        // The privacy switches are set after start but before the load, and WindMillAd is reset
        // before the check, so WindAds still being off shows the adapter copied them during the
        // load.
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        WindMillAd.sharedAds().setCanCollectPersonalInformation(false);
        load(a, s, false);
        WindMillAd.reset();
        assertFalse(WindAds.sharedAds().isPersonalizedAdsOn() || WindAds.sharedAds().isConsentGranted());
        assertTrue(a.isInit());
        assertTrue(a.isReady(s));
        // Playback callbacks are checked only after the looper is drained, and a played ad no
        // longer counts as ready.
        a.presentVideoAd(activity, null, s);
        idle();
        assertEquals(List.of("LoadAdSuccessAd", "StartPlayingAd", "PlayEndAd", "CloseAd"), calls);
        assertFalse(a.isReady(s));
    }

    @Test
    public void rewardVideoRewardsWhenPlayed() {
        ADStrategy s = strategy(null);
        SigmobRewardVideoAdapter a = start(new SigmobRewardVideoAdapter(), s);
        load(a, s, false);
        a.presentVideoAd(activity, null, s);
        idle();
        // The reward callback carries true, and it arrives between the start and the end of
        // playback.
        assertEquals(List.of("LoadAdSuccessAd", "StartPlayingAd", "RewardAd true", "PlayEndAd", "CloseAd"), calls);
    }

    @Test
    public void nativeAdapterLoadsTheRequestedCount() {
        ADStrategy s = strategy("1");
        SigmobNativeAdapter a = start(new SigmobNativeAdapter(), s);
        load(a, s, false);
        // The count of 3 comes from the WindMillAdRequest built in load, so the native adapter
        // asks the SDK for the requested number of ads.
        assertEquals(List.of("LoadNativeAdSuccessAd 3"), calls);
        assertTrue(a.isReady(s));
    }

    @Test
    public void nativeAdDataRendersAndReportsClickAndExposure() {
        ADStrategy s = strategy("1");
        SigmobNativeAdapter a = start(new SigmobNativeAdapter(), s);
        load(a, s, false);
        WMNativeAdData ad = a.getNativeAdDataList().get(0);
        Button button = new Button(activity);
        List<WMNativeAdData> rendered = new ArrayList<>();
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        // connectAdToView must call createView and then renderAdView with this same ad, and must
        // add the created view as the container's first child, as the two asserts check.
        ad.connectAdToView(activity, container, new WMNativeAdRender() {
            public View createView(Context c, int patternType) {
                FrameLayout view = new FrameLayout(c);
                view.addView(button);
                return view;
            }

            public void renderAdView(View view, WMNativeAdData data) {
                rendered.add(data);
            }
        });
        assertEquals(List.of(ad), rendered);
        assertSame(container.getChildAt(0), button.getParent());
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            public void onADExposed(AdInfo i) { calls.add("exposed " + i.getPlacementId()); }
            public void onADClicked(AdInfo i) { calls.add("clicked " + i.getPlacementId()); }
            public void onADRenderSuccess(AdInfo i, View v, float w, float h) { }
            public void onADError(AdInfo i, WindMillError e) { }
        });
        // Drops the load callback so the list holds only what binding, clicking and exposure
        // produce.
        calls.clear();
        ad.bindViewForInteraction(activity, container.getChildAt(0), List.of(button), null, null);
        button.performClick();
        // The click passes a generated key as its argument; it is read back from the second entry
        // because its value is not fixed.
        String key = calls.get(1).substring("AdClick ".length());
        assertFalse(key.isEmpty());
        assertEquals(List.of("clicked sig-p", "AdClick " + key), calls);
        // Exposure waits until the container is attached to the window and the looper has run,
        // then reports the same key as the click.
        activity.setContentView(container);
        idle();
        assertEquals(List.of("clicked sig-p", "AdClick " + key, "exposed sig-p", "StartPlayingAd " + key), calls);
    }

    @Test
    public void biddingPriceHoldsSuccessUntilTheNonBiddingLoadAndNoticesReachTheAd() throws Exception {
        ADStrategy s = strategy(null);
        s.setHb(1);
        s.setBid_type(1);
        s.setBid_floor(5);
        SigmobInterstitialAdapter a = start(new SigmobInterstitialAdapter(), s);
        String token = WindAds.sharedAds().getSDKToken();
        assertNotNull(token);
        // All three adapter types return the same SDK token under the key sdkToken, whichever
        // strategy they get.
        for (WMAdAdapter b : new WMAdAdapter[]{a, new SigmobRewardVideoAdapter(), new SigmobNativeAdapter()}) {
            assertEquals(token, b.loadBidding(activity, null, s).get("sdkToken"));
        }
        load(a, s, true);
        assertEquals(List.of("LoadBiddingPriceSuccess 5"), calls);
        assertNotNull(s.getHbResponse());
        load(a, s, false);
        assertEquals(List.of("LoadBiddingPriceSuccess 5", "LoadAdSuccessAd"), calls);
        a.notifyBiddingResult(true, s, 7);
        a.notifyBiddingResult(false, s, 3);
        WindInterstitialAd ad = field(a, "interstitialAd");
        assertEquals(Map.of("AUCTION_PRICE", 7, "CURRENCY", "CNY"), ad.getWinInfo());
        assertEquals(Map.of("AUCTION_PRICE", 3, "CURRENCY", "CNY", "LOSS_REASON", 1, "ADN_ID", "10001"),
                ad.getLossInfo());
    }

    @Test
    public void bidTypeZeroLoadsTheBidResponse() {
        ADStrategy s = strategy(null);
        s.setHb(1);
        s.setHbResponse(new ADStrategy.HBResponse("", "", "r1", ""));
        SigmobInterstitialAdapter a = start(new SigmobInterstitialAdapter(), s);
        load(a, s, false);
        s.setHbResponse(new ADStrategy.HBResponse("bid-response", "", "r2", ""));
        load(a, s, false);
        assertEquals(List.of("FailToLoadAd 600102", "LoadAdSuccessAd"), calls);
    }

    @Test
    public void nativeAdapterRefusesMissingOrUnsupportedTemplateType() {
        for (String type : new String[]{null, "2"}) {
            ADStrategy s = strategy(type);
            SigmobNativeAdapter a = start(new SigmobNativeAdapter(), s);
            load(a, s, false);
            assertNull(a.getNativeAdDataList());
        }
        assertEquals(List.of("FailToLoadAd 600100", "FailToLoadAd 600100"), calls);
    }

    @Test
    public void patternTypesMapToWindMillTypes() {
        start(new SigmobNativeAdapter(), strategy("1"));
        List<WindNativeAdData> loaded = new ArrayList<>();
        WindNativeUnifiedAd unified = new WindNativeUnifiedAd(new WindNativeAdRequest("sig-p", null, null));
        unified.setNativeAdLoadListener(new WindNativeUnifiedAd.WindNativeAdLoadListener() {
            public void onAdError(WindAdError error, String placementId) { }
            public void onAdLoad(List<WindNativeAdData> ads, String placementId) { loaded.addAll(ads); }
        });
        // The SDK ad is loaded directly so its pattern type can be changed before each
        // SigmobNativeAdData is built.
        unified.loadAd(1);
        idle();
        WindNativeAdData data = loaded.get(0);
        // Each pair maps a Sigmob pattern type to the expected WindMill type: 1 gives 4, 2 gives
        // 2, 3 gives 3, and the unlisted 5 gives 0.
        for (int[] c : new int[][]{{1, 4}, {2, 2}, {3, 3}, {5, 0}}) {
            data.setAdPatternType(c[0]);
            assertEquals(c[1], new SigmobNativeAdData(data, null, null, null, null).getAdPatternType());
        }
        // Wrapping null SDK data also yields type 0 rather than failing.
        assertEquals(0, new SigmobNativeAdData(null, null, null, null, null).getAdPatternType());
    }

    private static ADStrategy strategy(String templateType) {
        ADStrategy s = new ADStrategy();
        s.setAppId("sig-app");
        s.setAppKey("sig-key");
        s.setPlacement_id("sig-p");
        // The key is added only when a value is given, so a null argument tests a strategy with no
        // templateType at all.
        if (templateType != null) {
            s.getOptions().put("templateType", templateType);
        }
        return s;
    }

    private <A extends WMAdAdapter> A start(A adapter, ADStrategy s) {
        // The connector must be attached before initializeSdk, since the start already reports
        // through it.
        adapter.initWithAdConnector((WMAdBaseConnector) connector);
        adapter.initializeSdk(activity, s);
        return adapter;
    }

    private void load(WMAdAdapter adapter, ADStrategy s, boolean bidding) {
        // Every load uses placement "sig-p", user "user" and a count of 3, and drains the looper
        // afterwards.
        adapter.loadAd(activity, null, new WindMillAdRequest("sig-p", "user", 3, new HashMap<>()), s, bidding);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
