/*
 * Tests the interaction express ad wrapper against the openadsdk classes. A proxy listener records
 * each callback, and the main looper is stepped by hand so that loading and rendering can be
 * observed as separate phases. Private state is read through the mTTAd field, both to check the
 * win price the wrapper forwards and to check the accepted size it put on the slot for a given
 * ratio option.
 */
package com.velrilio.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.ADStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoInteractionExpressAdTest {
    // Records each listener call without "onInterstitialAd", with the error code of a failure.
    private final List<String> calls = new ArrayList<>();
    private final TouTiaoInterstitialAd.AdListener listener = (TouTiaoInterstitialAd.AdListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{TouTiaoInterstitialAd.AdListener.class}, (p, m, a) -> {
                // A WMAdapterError first argument adds its code, so a failed show is recorded as
                // "FailToPlaying 600102".
                calls.add(m.getName().replace("onInterstitialAd", "")
                        + (a[0] instanceof WMAdapterError ? " " + ((WMAdapterError) a[0]).getErrorCode() : ""));
                return null;
            });

    @Test
    public void loadsRendersShowsAndPassesTheWin() throws Exception {
        ADStrategy s = strategy(null);
        TouTiaoInteractionExpressAd ad = new TouTiaoInteractionExpressAd(s, listener);
        ad.loadAd("session", s);
        // Running only the first queued task delivers the loaded ad. At that point just the
        // preload callback has fired and the ad is not ready, because rendering is queued as a
        // later task.
        looper().runOneTask();
        assertEquals(List.of("PreLoadSuccess"), calls);
        assertFalse(ad.isReady(s));
        looper().idle();
        assertEquals(List.of("PreLoadSuccess", "LoadSuccess"), calls);
        assertTrue(ad.isReady(s));
        ad.showAd(Robolectric.buildActivity(Activity.class).setup().get(), s);
        // The win price must reach the express ad's bid info unchanged as win_price.
        ad.win(9.5);
        looper().idle();
        assertEquals(List.of("PreLoadSuccess", "LoadSuccess", "StartPlaying", "Close"), calls);
        assertEquals(9.5, expressAd(ad).getBidInfo().get("win_price"));
    }

    @Test
    public void showBeforeLoadFailsToPlayAndRatioSetsTheSlotSize() throws Exception {
        ADStrategy s = strategy(null);
        // Showing before any load must fail at once with 600102; the Activity is only built, not
        // set up, because nothing is displayed.
        new TouTiaoInteractionExpressAd(s, listener).showAd(Robolectric.buildActivity(Activity.class).get(), s);
        assertEquals(List.of("FailToPlaying 600102"), calls);
        // Ratio 16:9 gives a 528x300 slot and 9:16 gives 300x528. A ratio that cannot be read
        // falls back to 300x300.
        assertEquals("528x300 300x528 300x300", size("16:9") + " " + size("9:16") + " " + size("bad"));
    }

    private String size(String ratio) throws ReflectiveOperationException {
        ADStrategy s = strategy(ratio);
        TouTiaoInteractionExpressAd ad = new TouTiaoInteractionExpressAd(s, listener);
        ad.loadAd("session", s);
        looper().idle();
        AdSlot slot = expressAd(ad).getAdSlot();
        // The accepted sizes are floats and are cut to ints so they print as "528x300".
        return (int) slot.getExpressViewAcceptedWidth() + "x" + (int) slot.getExpressViewAcceptedHeight();
    }

    private static ADStrategy strategy(String ratio) {
        ADStrategy s = new ADStrategy();
        s.setPlacement_id("tt-p");
        if (ratio != null) {
            s.getOptions().put("ratio", ratio);
        }
        return s;
    }

    private static ShadowLooper looper() {
        return shadowOf(Looper.getMainLooper());
    }

    private static TTNativeExpressAd expressAd(TouTiaoInteractionExpressAd ad) throws ReflectiveOperationException {
        Field f = TouTiaoInteractionExpressAd.class.getDeclaredField("mTTAd");
        f.setAccessible(true);
        return (TTNativeExpressAd) f.get(ad);
    }
}
