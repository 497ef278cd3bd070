/*
 * Plays the WindMill side toward the network adapters under Robolectric, with one proxy taking
 * every adapter callback and printing it. The Sigmob interstitial and reward video go through
 * start, load and present. The Sigmob native adapter renders its first ad into a container through
 * a custom render, and then its title is tapped. A Sigmob interstitial goes through bidding, a
 * Toutiao express interstitial is loaded, shown and told it won, and Mintegral is only started.
 * The helpers build the same strategy and request for each and drain the main looper after each
 * step, so callbacks print in order.
 */
package com.velrilio.mtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.adapter.SigmobInterstitialAdapter;
import com.velrilio.sdk.adapter.SigmobNativeAdapter;
import com.velrilio.sdk.adapter.SigmobRewardVideoAdapter;
import com.velrilio.sdk.base.WMAdAdapter;
import com.velrilio.sdk.base.WMAdBaseConnector;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdNativeConnector;
import com.velrilio.sdk.models.ADStrategy;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.velrilio.toutiao.TouTiaoInteractionExpressAd;
import com.velrilio.toutiao.TouTiaoInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ad SDK's (WindMill's) part for the network adapters, printing each callback. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkHostExample {
    /**
     * Set first in run; the helpers and the native render use it, so none of them may run before.
     */
    private Activity activity;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One proxy implements both connector interfaces, so the same object serves every adapter,
        // the native callbacks and the Mintegral proxy.
        Object connector = printing("connector", WMAdConnector.class, WMAdNativeConnector.class);

        fullScreen("Sigmob interstitial", new SigmobInterstitialAdapter(), connector, "inters-1");
        fullScreen("Sigmob reward video", new SigmobRewardVideoAdapter(), connector, "reward-1");

        System.out.println("== Sigmob native");
        WMAdAdapter nativeAdapter = new SigmobNativeAdapter();
        ADStrategy ns = start(nativeAdapter, connector, "native-1");
        // The template option is set after start but before the load, so the load sees it.
        ns.getOptions().put("templateType", "1");
        load(nativeAdapter, ns, false);
        System.out.println("isReady " + nativeAdapter.isReady(ns));
        List<WMNativeAdData> ads = nativeAdapter.getNativeAdDataList();
        // get(0) assumes the load gave at least one ad; an empty list would throw here.
        System.out.println("native ads: " + ads.size() + ", first: " + ads.get(0).getTitle());
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        // createView builds a LinearLayout holding one TextView, and renderAdView casts the view
        // it gets back to that layout, so it relies on receiving the created view; patternType is
        // ignored.
        ads.get(0).connectAdToView(activity, container, new WMNativeAdRender() {
            @Override
            public View createView(Context c, int patternType) {
                LinearLayout view = new LinearLayout(c);
                view.addView(new TextView(c));
                return view;
            }

            @Override
            public void renderAdView(View view, WMNativeAdData ad) {
                TextView title = (TextView) ((LinearLayout) view).getChildAt(0);
                title.setText(ad.getTitle());
                // The title is passed as the one click view; the tap at the end clicks exactly
                // that view.
                ad.bindViewForInteraction(activity, view, Collections.singletonList(title), new ArrayList<>(), null);
                System.out.println("rendered and bound: " + title.getText());
            }
        });
        System.out.println("attach the container to the screen");
        activity.setContentView(container);
        // Draining after attaching lets callbacks tied to the container entering the window print
        // before the tap.
        idle();
        System.out.println("tap the title");
        ((LinearLayout) container.getChildAt(0)).getChildAt(0).performClick();
        idle();

        System.out.println("== bidding: Sigmob interstitial, hb 1, bid_type 1, bid floor 150");
        WMAdAdapter bidder = new SigmobInterstitialAdapter();
        ADStrategy bs = start(bidder, connector, "inters-bid");
        // The bidding settings go on the strategy before loadBidding, whose return value is
        // printed, and before both loads.
        bs.setHb(1);
        bs.setBid_type(1);
        bs.setBid_floor(150);
        System.out.println("loadBidding -> " + bidder.loadBidding(activity, request(bs), bs));
        // Loads once as a bidding load and once as a plain one, so the connector lines of both
        // paths print.
        load(bidder, bs, true);
        load(bidder, bs, false);
        System.out.println("notifyBiddingResult(win, 150)");
        bidder.notifyBiddingResult(true, bs, 150);

        System.out.println("== Toutiao express interstitial, ratio 16:9, price 200");
        ADStrategy ts = strategy("tt-1");
        ts.getOptions().put("ratio", "16:9");
        ts.setHb(1);
        ts.setBid_type(1);
        ts.setEcpm(200);
        // Sets 200 for tt-1, the same value as the strategy's eCPM.
        TTAdSdk.setPrice("tt-1", 200);
        // Clearing the log first, and reading it before idle, leaves only what loadAd itself wrote
        // under the SigmobLog tag.
        ShadowLog.clear();
        TouTiaoInterstitialAd tt = new TouTiaoInteractionExpressAd(ts, printing("toutiao listener", TouTiaoInterstitialAd.AdListener.class));
        tt.loadAd("session-1", ts);
        ShadowLog.getLogsForTag("SigmobLog").forEach(l -> System.out.println("log: " + l.msg));
        idle();
        System.out.println("isReady (rendered): " + tt.isReady(ts));
        tt.showAd(activity, ts);
        idle();
        System.out.println("win(200)");
        tt.win(200);

        System.out.println("== Mintegral");
        ADStrategy ms = strategy("mtg-1");
        MintegralVideoProxy.getInstance().initializeSdk(activity, ms, (WMAdConnector) connector, null);
        System.out.println("isInit " + MintegralVideoProxy.getInstance().isInit() + ", version "
                + MintegralVideoProxy.getInstance().getSdkVersion() + ", config "
                + MBridgeSDKFactory.getMBridgeSDK().getConfiguration());
    }

    /**
     * Takes a full-screen adapter through start, load, present and a readiness check after the
     * show, draining the looper after present so the show callbacks print first.
     */
    private void fullScreen(String name, WMAdAdapter adapter, Object connector, String placement) {
        System.out.println("== " + name);
        ADStrategy s = start(adapter, connector, placement);
        load(adapter, s, false);
        System.out.println("isReady " + adapter.isReady(s) + ", present");
        adapter.presentVideoAd(activity, null, s);
        idle();
        System.out.println("isReady after show " + adapter.isReady(s));
    }

    /**
     * Hands the adapter the connector, then starts its SDK with a fresh strategy, printing the
     * init state and both versions.
     */
    private ADStrategy start(WMAdAdapter adapter, Object connector, String placement) {
        ADStrategy s = strategy(placement);
        adapter.initWithAdConnector((WMAdBaseConnector) connector);
        adapter.initializeSdk(activity, s);
        System.out.println("initializeSdk: isInit " + adapter.isInit() + ", sdk " + adapter.getChannelSdkVersion()
                + ", adapter " + adapter.getAdapterVersion());
        return s;
    }

    /**
     * Passes the bidding flag to loadAd and drains the looper so the load callbacks print before
     * the caller goes on.
     */
    private void load(WMAdAdapter adapter, ADStrategy s, boolean bidding) {
        System.out.println("loadAd " + s.getPlacement_id() + (bidding ? " (bidding)" : ""));
        adapter.loadAd(activity, null, request(s), s, bidding);
        idle();
    }

    /**
     * Every strategy shares the app id and key; only the placement differs.
     */
    private static ADStrategy strategy(String placement) {
        ADStrategy s = new ADStrategy();
        s.setAppId("app-1");
        s.setAppKey("key-1");
        s.setPlacement_id(placement);
        return s;
    }

    private static WindMillAdRequest request(ADStrategy s) {
        return new WindMillAdRequest(s.getPlacement_id(), "user-1", 1, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An object of these interfaces that prints each call it gets. */
    @SuppressWarnings("unchecked")
    private static <T> T printing(String who, Class<?>... types) {
        // The unchecked cast lets callers take the proxy as any of the given interfaces; equals is
        // identity, hashCode is 0 and toString gives who.
        return (T) Proxy.newProxyInstance(AdSdkHostExample.class.getClassLoader(), types, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : who;
            }
            StringBuilder line = new StringBuilder(who + ": " + m.getName() + "(");
            for (int i = 0; args != null && i < args.length; i++) {
                Object a = args[i];
                // Arguments are shortened for printing: a strategy becomes its placement id, an
                // adapter its class name, and a list its size.
                line.append(i > 0 ? ", " : "").append(a instanceof ADStrategy ? ((ADStrategy) a).getPlacement_id()
                        : a instanceof WMAdAdapter ? a.getClass().getSimpleName()
                        : a instanceof List ? ((List<?>) a).size() + " ads" : String.valueOf(a));
            }
            System.out.println(line + ")");
            return null;
        });
    }
}
