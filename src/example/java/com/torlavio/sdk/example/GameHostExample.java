/*
 * Runs a whole game session against the SDK host under Robolectric. The host is started with
 * Sigmob slot ids and tracking settings, and a login goes through the tracking wrapper. The splash
 * and every ad kind are then shown and closed, and at the end the tracking server's recorded
 * events are printed. Proxies from printing act as the host listener and the host user plug-in:
 * they print each call and set adShows and pluginLogin, which the two polling loops read to know
 * when to stop. Each job drains the main looper after its action, so posted callbacks print under
 * that job's heading.
 */
package com.torlavio.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.galdano.tracking.TrackingMgr;
import com.galdano.tracking.server.TrackingServer;
import com.torlavio.sdk.IUser;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.IMgg;
import com.torlavio.sdk.gg.sigmob.SigMobAd;
import com.torlavio.sdk.gg.sigmob.SplashAdActivity;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.splash.WMSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/** The game SDK host's part for the Sigmob ad plug-in and the tracking plug-in, printing what happens. */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    /**
     * Counts the onResult calls with codes 102 to 106 inclusive that reach the host listener; the
     * last loop waits until the server holds at least this many events.
     */
    private int adShows;
    /**
     * Set when the tracking wrapper passes login on to the host user plug-in; it ends the
     * activation wait.
     */
    private boolean pluginLogin;

    @Test
    public void run() throws Exception {
        // Made before the try so the finally block can stop it even when setup fails.
        TrackingServer server = new TrackingServer();
        // login_switch 0: plug-in login; custom_event_type 1, convert_type 5, state 0: ad show counts are reported
        server.addApp(7, 0, 1, 5, 0);
        try {
            ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = game.get();
            // A value joined by ';' gives one slot several placement ids; the tracking keys point
            // the plug-in at this server's host and at app 7, the app the server was given.
            MARSDK.getInstance().init(activity, new SDKParams()
                    .put("SIGMOB_AD_APP_ID", "sm-app").put("SIGMOB_AD_SPLASH_POS_ID", "splash-1")
                    .put("SIGMOB_AD_BANNER_POS_ID", "banner-1;banner-2").put("SIGMOB_AD_INTERS_POS_ID", "inters-1;inters-2")
                    .put("SIGMOB_AD_NATIVE_BANNER_POS_ID", "nbanner-1").put("SIGMOB_AD_NATIVE_BIG_POS_ID", "nbig-1")
                    .put("SIGMOB_AD_NATIVE_INTERS_POS_ID", "ninters-1")
                    .put("SIGMOB_AD_NATIVE_TMP_INTERS_POS_ID", "ntmp-1;ntmp-2").put("SIGMOB_AD_VIDEO_POS_ID", "video-1")
                    .put("GALDANO_TRACKING_APPID", 7).put("GALDANO_TRACKING_SEREVER_HOST", server.host())
                    .put("GALDANO_TRACKING_CHANNEL_ID", 3));
            MARSDK.getInstance().setSDKListener(printing(IMARSDKListener.class, "host listener"));
            WindMillAd.sharedAds().setExpressPlacements("ntmp-1");

            MdidSdkHelper.setOaid("oaid-example-1");
            TrackingMgr.getInst().init(activity);
            IUser user = TrackingMgr.getInst().newUserPlug(printing(IUser.class, "host user plug-in"));
            System.out.println("login through the tracking wrapper (waits for activation)");
            user.login();
            // login on the wrapper does not reach the host plug-in at once, so this loop gives
            // activation up to 250 rounds, about 5 s. Each round sleeps 20 ms of real time for the
            // reply and moves the main looper clock 20 ms for posted and delayed work.
            for (int i = 0; i < 250 && !pluginLogin; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            System.out.println("activation done, plug-in login called: " + pluginLogin);

            // Creating the plug-in with a splash id configured starts the splash activity for
            // result. Robolectric records the intent but does not launch it, so the next lines
            // build SplashAdActivity from that intent.
            IMgg mgg = new SigMobAd(activity);
            Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
            System.out.println("splash intent: " + intent.getComponent().getShortClassName()
                    + " gamestart=" + intent.getBooleanExtra("gamestart", false));
            SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
            idle();
            System.out.println("splash shown, container children: "
                    + ((ViewGroup) splash.findViewById(id(splash, "mar_sigmob_splash_container"))).getChildCount());
            // Moving the clock by the splash's stay time lets it close and finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WMSplashAd.STAY_MILLIS));
            System.out.println("splash closed, finishing: " + splash.isFinishing());
            flags(mgg);

            job("banner top", () -> mgg.showBanner(1));
            job("hide banner", mgg::hideBanner);
            job("banner bottom", () -> mgg.showBanner(2));
            job("hide banner", mgg::hideBanner);
            job("interstitial", mgg::showInters);
            job("interstitial video", mgg::showIntersVideo);
            job("reward video", mgg::showVideo);
            job("native banner", mgg::showNativeBanner);
            job("hide native banner", mgg::hideNativeBanner);
            job("big native", mgg::showBigNative);
            job("hide big native", mgg::hideBigNative);
            job("native interstitial", mgg::showNativeInters);
            System.out.println("native interstitial flag while shown: " + mgg.getNativeIntersFlag());
            System.out.println("close native interstitial; its reload is pending, so the next call serves the template one");
            // Clicking close hides the native interstitial; calling showNativeInters right after,
            // before the looper runs the reload, shows the template interstitial, whose close
            // button the next job clicks.
            activity.findViewById(id(activity, "mar_inters_close")).performClick();
            mgg.showNativeInters();
            idle();
            job("close template interstitial", () -> activity.findViewById(id(activity, "xa_native_inters_template_close")).performClick());

            // Pause and resume are driven on both the activity and MARSDK, so the host's own
            // onPause and onResume run too.
            job("pause", () -> { game.pause(); MARSDK.getInstance().onPause(); });
            job("resume", () -> { game.resume(); MARSDK.getInstance().onResume(); });
            flags(mgg);

            // Sleeps real time and drains the looper, up to 250 rounds of 20 ms, until the
            // recorded events reach adShows; if time runs out, the count printed below can be
            // lower.
            for (int i = 0; i < 250 && server.events().size() < adShows; i++) {
                Thread.sleep(20);
                idle();
            }
            System.out.println("tracking server recorded " + server.events().size() + " events for " + adShows + " ad shows:");
            server.events().forEach(e -> System.out.println("  event " + e));
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without moving its clock; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(Activity a, String name) {
        // getIdentifier returns 0 for an unknown name.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static void job(String name, Runnable r) {
        System.out.println("-- " + name);
        r.run();
        idle();
    }

    private static void flags(IMgg m) {
        System.out.println("flags: inters=" + m.getIntersFlag() + " intersVideo=" + m.getIntersVideoFlag()
                + " video=" + m.getVideoFlag() + " bigNative=" + m.getBigNativeFlag()
                + " nativeInters=" + m.getNativeIntersFlag() + " floatIcon=" + m.getFloatIconFlag()
                + " navigatePaster=" + m.getNavigatePasterFlag());
    }

    /** A host object of this interface that prints each call it gets. */
    private <T> T printing(Class<T> type, String who) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Object methods are answered here so the proxy works in printing and comparisons:
            // equals is identity, hashCode is 0 and toString gives who.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : who;
            }
            System.out.println(who + ": " + m.getName() + (args == null ? "()" : Arrays.toString(args)));
            if (m.getName().equals("onResult") && (int) args[0] >= 102 && (int) args[0] <= 106) adShows++;
            if (m.getName().equals("login")) pluginLogin = true;
            // Methods returning boolean get false and the rest get null, since a null return from
            // a boolean method would fail on unboxing.
            return m.getReturnType() == boolean.class ? false : null;
        }));
    }
}
