/*
 * Checks the splash screen. It sizes the logo, records the open time, and caches the navigate-ad
 * response as JSON in shared preferences. After a delay it starts the menu and finishes.
 * AreaSupport records started intents, fixes the random index and can switch to offline; tearDown
 * resets it so one test's settings do not leak into the next. idleFor moves the main looper's
 * clock to reach the hand-over timers, while waitUntil polls for work that completes on its own.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.content.Intent;

import com.AldaRen.BlurImage.AreaSupport;
import com.bazooka.networklibs.core.model.Advertisement;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;

import static android.os.Looper.getMainLooper;
import static com.AldaRen.BlurImage.TestSupport.idle;
import static com.AldaRen.BlurImage.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash (navigate ad cached, hand-over to the menu) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * The shared-preference key of the cached navigate ad, and the remote-config key of its reload
     * counter.
     */
    private static final String CACHE = "CACHE_NAVIGATE_APP", KEY = "BLUR_IMAGE_REQUEST_NAVIGATE_AD";

    @After
    public void tearDown() throws Exception {
        AreaSupport.reset();
    }

    private static LoadingActivity start() {
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, running delayed tasks due by then without real
        // waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String cachedLocal() {
        // An empty cache parses to null and getLocal then throws, so callers wait for the cache to
        // be written first.
        return new Gson().fromJson(SharePrefUtils.getString(CACHE, ""), Advertisement.class).getLocal();
    }

    @Test
    public void splashCachesNavigateAdThenOpensMenu() {
        LoadingActivity a = start();
        // The logo width is the screen width times 613 over 720 with integer division; for
        // example, a 720-pixel-wide screen gives 613.
        assertEquals(ExtraUtils.getDisplayInfo().widthPixels * 613 / 720, a.imageLogo.getLayoutParams().width);
        assertTrue(SharePrefUtils.getLong("LAST_OPEN_APP", 0) > 0);
        waitUntil(() -> !SharePrefUtils.getString(CACHE, "").isEmpty());
        // The cached local field is the device country followed by a newline.
        assertEquals(Locale.getDefault().getCountry() + "\n", cachedLocal());

        idleFor(1000);
        // Nothing is started at 1000 ms but the menu is started by 1500 ms, so the hand-over falls
        // between the two.
        assertNull(AreaSupport.lastStarted());
        idleFor(500);
        Intent menu = AreaSupport.lastStarted();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        // Online, the menu is told not to show the full dialog.
        assertFalse(menu.getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true));
        assertTrue(a.isFinishing());
    }

    /** Offline: no request, hand-over after 800 ms; the full banner only when not a first open and index 0. */
    @Test
    public void offlineFullBannerFlagRule() throws Exception {
        AreaSupport.offline();
        // A first open never shows the full banner, even at index 0.
        assertFalse(showFullFlag(0));
        SharePrefUtils.putBoolean("OPEN_FIRST_APP", false);
        assertTrue(showFullFlag(0));
        assertFalse(showFullFlag(1));
        assertFalse(showFullFlag(2));
        // Offline nothing is requested, so no navigate ad is ever cached.
        assertEquals("", SharePrefUtils.getString(CACHE, ""));
    }

    private static boolean showFullFlag(int index) throws Exception {
        // Fixes the random index that decides the full banner, starts a fresh splash, and reads
        // the flag from the menu intent started by 800 ms.
        AreaSupport.fixRandom(index);
        start();
        idleFor(800);
        return AreaSupport.lastStarted().getBooleanExtra("IS_SHOW_FULL_DIALOG_MY_ADS", false);
    }

    /** With a cache the remote-config counter decides; a result after the timeout does nothing. */
    @Test
    public void cachedNavigateAdCounterRules() {
        String old = "{\"fbAdsBanner\":\"old\",\"local\":\"ZZ\"}";
        SharePrefUtils.putString(CACHE, old);
        FirebaseRemoteConfig.publish(KEY, 7);
        // Only create runs, and timeout is set before idling, so the config result arrives after
        // the timeout and must leave the stored counter at its default.
        LoadingActivity late = Robolectric.buildActivity(LoadingActivity.class).create().get();
        late.timeout = true;
        idle();
        assertEquals(1, SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1));

        start();
        // With counter 7 differing from the stored default, a full start refetches, replaces the
        // ZZ cache and stores 7.
        waitUntil(() -> !"ZZ".equals(cachedLocal()));
        assertEquals(7, SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1));
        assertEquals(Locale.getDefault().getCountry() + "\n", cachedLocal());

        // The counter now equals the stored 7, so this splash must keep the old cache; the loop
        // idles for a real second to give any fetch time to land.
        SharePrefUtils.putString(CACHE, old);
        start();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        assertEquals(old, SharePrefUtils.getString(CACHE, ""));
    }
}
