/*
 * Tests the tracking plug-in against a TrackingServer, whose addApp takes the app id, login
 * switch, custom event type, convert type and state. Each test registers apps on the server. start
 * then resets the TrackingMgr singleton, starts the host with one app and logs in through the
 * wrapped user plug-in. activate advances the main looper and polls until activation has either
 * called the plug-in's login or given the host a user id. got turns the recorded events into
 * sorted strings, so the asserts don't depend on upload order.
 */
package com.galdano.tracking;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.galdano.tracking.server.TrackingServer;
import com.torlavio.sdk.IUser;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TrackingMgrTest {
    /**
     * Synchronized because the plug-in proxy and the test's reads may run on different threads.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final IUser plug = (IUser) Proxy.newProxyInstance(IUser.class.getClassLoader(),
            new Class<?>[]{IUser.class}, (p, m, a) -> { calls.add(m.getName()); return null; });
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private TrackingServer server;
    private Activity activity;
    private MARSDK host;

    @Before
    public void setUp() throws Exception {
        server = new TrackingServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = MARSDK.getInstance();
        MdidSdkHelper.setOaid("oaid-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The host starts the plug-in for the app, hands in its user plug-in and logs in at once. */
    private TrackingMgr start(int app) throws Exception {
        // Clearing the static _inst by reflection makes getInst build a fresh manager, so one test
        // can start several apps in turn.
        Field f = TrackingMgr.class.getDeclaredField("_inst");
        f.setAccessible(true);
        f.set(null, null);
        // Cleared so each start's asserts see only its own plug-in calls.
        calls.clear();
        host.init(activity, new SDKParams().put("GALDANO_TRACKING_APPID", app)
                .put("GALDANO_TRACKING_SEREVER_HOST", server.host()).put("GALDANO_TRACKING_CHANNEL_ID", 7));
        TrackingMgr.getInst().init(activity);
        // login comes before activation, so the wrapper has to hold it until activation runs.
        TrackingMgr.getInst().newUserPlug(plug).login();
        return TrackingMgr.getInst();
    }

    /** Delivers the OAID, runs the 200 ms poll and waits until activation has run the waiting login. */
    private void activate() throws Exception {
        main.idleFor(Duration.ofMillis(200));
        // Done when the plug-in got a call, which is the plug-in login path, or when the host got
        // a user id, which is the visitor path.
        await(() -> !calls.isEmpty() || host.getSDKUserID() != null);
    }

    private void await(BooleanSupplier done) throws Exception {
        // Up to 250 rounds of 20 ms real sleep, about 5 s, each draining the main looper so
        // replies posted to it run; the assert fails the test on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            main.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Recorded events as "event_type:custom_type:event_name", sorted. */
    private List<String> got() {
        List<String> r = new ArrayList<>();
        for (JSONObject e : server.events()) {
            r.add(e.optInt("event_type") + ":" + e.optInt("custom_type") + ":" + e.optString("event_name"));
        }
        Collections.sort(r);
        return r;
    }

    @Test
    public void requestsBeforeActivationAreSentAfterIt() throws Exception {
        server.addApp(1, 0, 0, 5, 0);
        // The event is sent before activation; after a short wait nothing is recorded, and it
        // arrives only once activation runs.
        start(1).customEvent(3, "early", null, null);
        main.idle();
        Thread.sleep(100);
        assertTrue(server.events().isEmpty());
        activate();
        await(() -> got().size() == 1);
        assertEquals(List.of("3:0:early"), got());
    }

    @Test
    public void customTypedRegisterAndPayEventsArrive() throws Exception {
        server.addApp(1, 0, 2, 5, 0);
        TrackingMgr mgr = start(1);
        activate();
        JSONObject p = new JSONObject().put("k", "v");
        // A plain custom event keeps its type with custom_type 0, while a typed event is recorded
        // as event type 5 with the given custom type; both carry the params.
        mgr.customEvent(3, "order", p, null);
        mgr.customTypeEvent(2, "lvl", p, null);
        await(() -> got().size() == 2);
        assertEquals(List.of("3:0:order", "5:2:lvl"), got());
        for (JSONObject e : server.events()) assertEquals("v", e.getJSONObject("params").getString("k"));
        // Host result 27 and pay result 10 are expected to add the register and pay events.
        host.onResult(27, "");
        host.onPayResult(10, "");
        await(() -> got().size() == 4);
        assertEquals(List.of("1:0:register", "3:0:order", "4:0:pay", "5:2:lvl"), got());
    }

    @Test
    public void adShowsAndClicksAreCounted() throws Exception {
        server.addApp(1, 0, TrackingMgr.CUSTOM_TYPE_FIX_NAME, 5, 0);
        server.addApp(2, 0, TrackingMgr.CUSTOM_TYPE_AD_SHOW_TIMES, 5, 0);
        server.addApp(3, 0, TrackingMgr.CUSTOM_TYPE_AD_CLICK_TIMES, 5, 0);
        start(1);
        activate();
        host.onResult(102, "");
        host.onResult(103, "");
        start(2);
        activate();
        host.onResult(106, "");
        start(3);
        activate();
        host.onResult(107, "");
        host.onResult(108, "");
        await(() -> got().size() == 4);
        // One show_ad event is expected from app 1's two shows. App 2's single show is named 3,
        // after the two earlier shows, and app 3's two clicks are named 1 and 2.
        assertEquals(List.of("5:0:show_ad", "5:1:3", "5:3:1", "5:3:2"), got());
    }

    // TrackingMgr times with new Date() (the real clock), so this one path sleeps just over 5 s.
    @Test
    public void onlineTimeReportsWholeSecondsFromFiveSeconds() throws Exception {
        server.addApp(1, 0, TrackingMgr.CUSTOM_TYPE_ONLINE_TIME, 5, 0);
        start(1);
        activate();
        host.onResume();
        Thread.sleep(150);
        host.onPause();
        host.onResume();
        // The 150 ms session sends nothing; this one, just over 5 s, sends one event named 5, in
        // whole seconds.
        Thread.sleep(5000);
        host.onPause();
        await(() -> !got().isEmpty());
        assertEquals(List.of("5:2:5"), got());
    }

    @Test
    public void loginWaitsForActivation() throws Exception {
        server.addApp(1, 0, 0, 5, 0);
        server.addApp(2, 1, 0, 5, 0);
        start(1);
        main.idle();
        assertTrue(calls.isEmpty());
        activate();
        // With login switch 0, the plug-in's login runs once activation is done.
        assertEquals(List.of("login"), calls);
        start(2);
        activate();
        // With login switch 1, the plug-in is never called and the host gets a visitor user id.
        assertTrue(calls.isEmpty());
        assertTrue(host.getSDKUserID().startsWith("visitor-"));
    }

    @Test
    public void typedEventsNeedActiveConvertTypeFiveStateZeroAndMatchingType() throws Exception {
        // Rows are app, custom event type, convert type and state; only app 4 has type 0 with
        // convert type 5 and state 0, so only its typed event is expected.
        int[][] apps = {{1, 0, 4, 0}, {2, 0, 5, 1}, {3, 1, 5, 0}, {4, 0, 5, 0}};
        for (int[] a : apps) {
            server.addApp(a[0], 0, a[1], a[2], a[3]);
            start(a[0]);
            activate();
            TrackingMgr.getInst().customTypeEvent(0, "app" + a[0], null, null);
        }
        // Unknown app: a non-zero ret leaves the device inactive, yet the waiting login runs.
        start(9);
        activate();
        assertEquals(List.of("login"), calls);
        TrackingMgr.getInst().customTypeEvent(0, "app9", null, null);
        // App 4 again: the device's second activation has active_state 2.
        start(4);
        activate();
        TrackingMgr.getInst().customTypeEvent(0, "again", null, null);
        // On this second activation the typed event is dropped, but the plain custom event is
        // still sent.
        TrackingMgr.getInst().customEvent(1, "mark", null, null);
        await(() -> got().containsAll(List.of("1:0:mark", "5:0:app4")));
        assertEquals(List.of("1:0:mark", "5:0:app4"), got());
    }

    @Test
    public void todayFirstStartIsTrueOnceADay() {
        Context c = activity;
        assertTrue(TrackingMgr.isTodayFirstStartApp(c));
        assertFalse(TrackingMgr.isTodayFirstStartApp(c));
        // Writing an older start date into the preferences makes the next call count as today's
        // first start again.
        c.getSharedPreferences("NB_TODAY_FIRST_START_APP", 0).edit().putString("startAppTime", "2020-01-01").commit();
        assertTrue(TrackingMgr.isTodayFirstStartApp(c));
    }
}
