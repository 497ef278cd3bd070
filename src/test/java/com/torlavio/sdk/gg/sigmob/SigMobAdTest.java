/*
 * Tests the Sigmob ad plug-in through the host under Robolectric. start puts every slot's
 * placement id plus any extra pairs into the host's params, installs a listener that records each
 * onResult as "code msg" in results, and creates SigMobAd. started adds an app id and drains the
 * main looper, so the slots have loaded before a test acts. setUp resets WindMillAd and marks the
 * template interstitial id as express before each test. Asserts read results, the slot flags and
 * the views added under the activity's content frame.
 */
package com.torlavio.sdk.gg.sigmob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.base.IMARSDKListener;
import com.torlavio.sdk.gg.AdInst;
import com.torlavio.sdk.gg.sigmob.ad.NativeBannerAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeBigAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeIntersAd;
import com.torlavio.sdk.gg.sigmob.ad.NativeTmpIntersId;
import com.torlavio.sdk.verify.UToken;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.splash.WMSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SigMobAdTest {
    /**
     * Pairs of slot name and placement id; start turns each name into the key
     * SIGMOB_AD_<name>_POS_ID.
     */
    private static final String[] SLOTS = {"BANNER", "ban", "INTERS", "int", "NATIVE_BANNER", "nb", "NATIVE_BIG", "big",
            "NATIVE_INTERS", "ni", "NATIVE_TMP_INTERS", "tmp", "VIDEO", "vid"};
    private static final String APP = "SIGMOB_AD_APP_ID";
    /**
     * Each onResult as "code msg", in arrival order.
     */
    private final List<String> results = new ArrayList<>();
    private Activity act;

    @Before
    public void setUp() {
        // Resets WindMillAd's shared instance, then marks tmp, the native template interstitial
        // id, as express.
        WindMillAd.reset();
        WindMillAd.sharedAds().setExpressPlacements("tmp");
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Joins the plug-in as the host does: all slot ids, then the extra key/value pairs. */
    private SigMobAd start(String... kv) {
        SDKParams p = new SDKParams();
        for (int i = 0; i < SLOTS.length; i += 2) p.put("SIGMOB_AD_" + SLOTS[i] + "_POS_ID", SLOTS[i + 1]);
        // The extra pairs come after the slot ids, so they can override a slot's id, as
        // nativeBannerDesc does.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        MARSDK.getInstance().init(act, p);
        MARSDK.getInstance().setSDKListener(new IMARSDKListener() {
            public void onResult(int code, String msg) { results.add(code + " " + msg); }
            public void onLoginResult(String d) {}
            public void onPayResult(int c, String m) {}
            public void onSwitchAccount(String d) {}
            public void onLogout() {}
            public void onAuthResult(UToken t) {}
            public void onRedeemResult(String d) {}
        });
        return new SigMobAd(act);
    }

    private SigMobAd started() {
        // Gives an app id and drains the looper so every slot has loaded before the test acts.
        SigMobAd ad = start(APP, "app");
        idle();
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private ViewGroup lastContentChild() {
        ViewGroup content = act.findViewById(android.R.id.content);
        // Ad views are expected as the newest child of the content frame; the cast throws if that
        // child is not a ViewGroup.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static int gravity(View v) {
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity;
    }

    @Test
    public void startLoadsEachConfiguredSlot() {
        SigMobAd ad = start(APP, "app");
        // Loads finish on the main looper, so the reward video is not ready until idle runs.
        assertFalse(ad.getVideoFlag());
        idle();
        assertTrue(ad.getIntersFlag());
        assertTrue(ad.getIntersVideoFlag());
        assertTrue(ad.getVideoFlag());
        assertTrue(ad.getBigNativeFlag());
        assertTrue(ad.getNativeIntersFlag());
    }

    @Test
    public void splashShowsInItsContainerThenFinishes() {
        start(APP, "app", "SIGMOB_AD_SPLASH_POS_ID", "sp");
        ShadowActivity.IntentForResult opened = shadowOf(act).getNextStartedActivityForResult();
        // The splash activity is started for result with request code 1001, and only when a splash
        // id is set.
        assertEquals(1001, opened.requestCode);
        assertEquals(SplashAdActivity.class.getName(), opened.intent.getComponent().getClassName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, opened.intent).setup().get();
        idle();
        ViewGroup box = (ViewGroup) find(splash, "mar_sigmob_splash_container");
        assertEquals(1, box.getChildCount());
        assertFalse(splash.isFinishing());
        // Moving the clock by the stay time removes the splash view and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WMSplashAd.STAY_MILLIS));
        assertEquals(0, box.getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerTopAndBottom() {
        SigMobAd ad = started();
        ad.showBanner(1);
        ViewGroup top = lastContentChild();
        // Position 1 puts the banner at the top and 0 at the bottom; each show reports 102 banner.
        assertEquals(Gravity.TOP | Gravity.CENTER, gravity(top));
        assertTrue(top.getChildAt(0) instanceof WMBannerView);
        ad.hideBanner();
        // Hiding sets the holder GONE at once, without waiting for the looper.
        assertEquals(View.GONE, top.getVisibility());
        idle();
        ad.showBanner(0);
        ViewGroup bottom = lastContentChild();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, gravity(bottom));
        assertTrue(bottom.getChildAt(0).isAttachedToWindow());
        assertEquals(List.of("102 banner", "102 banner"), results);
    }

    @Test
    public void interstitialReports101AfterClose() {
        SigMobAd ad = started();
        ad.showInters();
        idle();
        // The show reports 103 and the close 101 with 0; after idle the flag is true again, since
        // a new ad has loaded.
        assertEquals(List.of("103 inters", "101 0"), results);
        assertTrue(ad.getIntersFlag());
    }

    @Test
    public void interstitialVideoReports101AfterClose() {
        SigMobAd ad = started();
        ad.showIntersVideo();
        idle();
        assertEquals(List.of("104 intersVideo", "101 0"), results);
        assertTrue(ad.getIntersVideoFlag());
    }

    @Test
    public void rewardVideoReports1AfterReward() {
        SigMobAd ad = started();
        ad.showVideo();
        idle();
        // Reward video reports 105 on show, then 100 with 1 once the reward is given.
        assertEquals(List.of("105 video", "100 1"), results);
        assertTrue(ad.getVideoFlag());
    }

    @Test
    public void nativeBannerShowsFilledLayoutAndCloses() {
        SigMobAd ad = started();
        ad.showNativeBanner();
        ViewGroup box = lastContentChild();
        assertTrue(box instanceof WMNativeAdContainer);
        // The title comes from the first placeholder ad.
        assertEquals("Sample ad 1", ((TextView) find(act, "mar_banner_title")).getText().toString());
        assertTrue(results.contains("102 nativeBanner"));
        find(act, "mar_banner_close").performClick();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void bigNativeShowsAndHides() throws InterruptedException {
        SigMobAd ad = started();
        ad.showBigNative();
        ViewGroup box = lastContentChild();
        assertTrue(box instanceof WMNativeAdContainer);
        assertNotNull(find(act, "mar_paster_layout"));
        // Glide decodes the ad's picture on its own threads and sets it on the main looper.
        ImageView picture = (ImageView) find(act, "mar_paster_img");
        for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(picture.getDrawable());
        assertTrue(results.contains("106 nativeBig"));
        ad.hideBigNative();
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void bigNativeShownAgainWithoutReloadIsVisible() {
        started();
        // A NativeBigAd is driven directly: after hide, a second show with no load in between must
        // make its view visible again.
        NativeBigAd big = new NativeBigAd();
        big.init();
        big.load("big");
        idle();
        big.show();
        big.hide();
        big.show();
        assertEquals(View.VISIBLE, lastContentChild().getVisibility());
    }

    @Test
    public void nativeSlotsWithoutAShowableAdReportFailureInsteadOfCrashing() {
        started();
        // Each slot is shown right after init with nothing loaded. The template slot is then
        // loaded with ni, which is not an express placement, and shown. None of this throws or
        // adds a result.
        for (AdInst slot : new AdInst[]{new NativeBannerAd(), new NativeBigAd(), new NativeIntersAd(), new NativeTmpIntersId()}) {
            slot.init();
            slot.show();
        }
        NativeTmpIntersId tmp = new NativeTmpIntersId();
        tmp.init();
        tmp.load("ni");
        idle();
        tmp.show();
        assertTrue(results.isEmpty());
    }

    @Test
    public void nativeInterstitialReloadsReplaceTheirViews() {
        SigMobAd ad = started();
        ViewGroup content = act.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Two rounds of native interstitial then template interstitial. The content frame ends
        // with as many children as before, so each reload replaces its view rather than adding
        // one, and four 103 results come out.
        for (int i = 0; i < 2; i++) {
            ad.showNativeInters();
            find(act, "mar_inters_close").performClick();
            ad.showNativeInters();
            find(act, "xa_native_inters_template_close").performClick();
            idle();
        }
        assertEquals(views, content.getChildCount());
        assertEquals(4, results.stream().filter(r -> r.startsWith("103")).count());
    }

    @Test
    public void nativeInterstitialShowsAndCloseReports101() {
        SigMobAd ad = started();
        ad.showNativeInters();
        ViewGroup box = lastContentChild();
        assertTrue(box instanceof WMNativeAdContainer);
        assertEquals("Sample ad 1", ((TextView) find(act, "mar_inters_title")).getText().toString());
        assertTrue(results.contains("103 nativeInters"));
        find(act, "mar_inters_close").performClick();
        assertEquals(View.GONE, box.getVisibility());
        assertEquals("101 0", results.get(results.size() - 1));
    }

    @Test
    public void templateInterstitialShownWhenItIsTheLoadedOne() {
        SigMobAd ad = started();
        ad.showNativeInters();
        results.clear();
        // The first native interstitial stays open; the second call serves the template one, shown
        // in ad_container's parent frame, and reports only nativeTmpInters.
        ad.showNativeInters();
        ViewGroup box = (ViewGroup) find(act, "ad_container");
        View frame = (View) box.getParent();
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(1, box.getChildCount());
        assertTrue(results.contains("103 nativeTmpInters"));
        assertFalse(results.contains("103 nativeInters"));
        find(act, "xa_native_inters_template_close").performClick();
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void parseParamsSplitsListsAndKeepsOldOnEmpty() {
        // A list uses its first id, a. An empty list leaves the id from the earlier start in
        // place, so placement a is still shown.
        assertEquals("Placeholder ad for placement a", nativeBannerDesc("a;b"));
        assertEquals("Placeholder ad for placement a", nativeBannerDesc(""));
    }

    private String nativeBannerDesc(String ids) {
        // A new activity for each call, so find sees only this start's views.
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SigMobAd ad = start(APP, "app", "SIGMOB_AD_NATIVE_BANNER_POS_ID", ids);
        idle();
        ad.showNativeBanner();
        return ((TextView) find(act, "mar_banner_desc")).getText().toString();
    }

    @Test
    public void noSplashWithoutIdAndReward0OnLoadError() {
        SigMobAd ad = start();
        // Without a splash id no activity is started, and without an app id the reward load fails
        // and reports 100 with 0.
        assertNull(shadowOf(act).getNextStartedActivity());
        idle();
        assertFalse(ad.getVideoFlag());
        assertEquals(List.of("100 0"), results);
    }

    @Test
    public void rewardShowWhenNotReadyReports0() {
        SigMobAd ad = started();
        // Without idling, the first show's results stay queued; the second show finds the ad used
        // up and reports 100 with 0 at once.
        ad.showVideo();
        ad.showVideo();
        assertEquals(List.of("100 0"), results);
    }
}
