/*
 * Tests MoreAppFullBannerDialog and MoreAppSuggestDialog, hosted in a plain FragmentActivity and
 * also launched from MenuActivity. setUp installs p.a, and both dialogs skip installed apps. Each
 * dialog compares the remote config counter for its key with the counter saved in SharePrefUtils.
 * When the two match it uses the cached list; otherwise it fetches, saves the list and stores the
 * new counter. A result that arrives after timeout is set is dropped. AreaSupport makes the server
 * fail, send no data or go offline, and it is reset after each test. closes counts the banner's
 * onClose calls.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.AldaRen.BlurImage.ui.activity.MenuActivity;
import com.bazooka.networklibs.core.model.MoreAppFullBanner;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.raltavan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

import mylibsutil.util.SharePrefUtils;

import static android.os.Looper.getMainLooper;
import static com.AldaRen.BlurImage.AreaSupport.apps;
import static com.AldaRen.BlurImage.AreaSupport.install;
import static com.AldaRen.BlurImage.AreaSupport.lastStarted;
import static com.AldaRen.BlurImage.TestSupport.idle;
import static com.AldaRen.BlurImage.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-banner and suggest-apps dialogs and their cache / remote-config / installed-app rules. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppDialogsTest {
    /**
     * The remote config keys the two dialogs read their counters from.
     */
    private static final String KF = FirebaseConstants.FBASE_MORE_APP_FULL, KS = FirebaseConstants.FBASE_MORE_APP_SUGGEST;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    /**
     * Incremented by the banner listener's onClose, so the tests can check the dialog reported
     * closing once.
     */
    private int closes;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // With p.a installed, any list containing p.a shows the next app, or nothing if p.a is the
        // only one.
        install("p.a");
    }

    @After
    public void tearDown() throws Exception {
        AreaSupport.reset();
    }

    /**
     * KEY_RELOAD names the remote config key the dialog checks. DEFAULT_ID carries the default
     * config values.
     */
    private static Bundle args(String key) {
        Bundle b = new Bundle();
        b.putString("KEY_RELOAD", key);
        b.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        return b;
    }

    private <T extends DialogFragment> T show(T d) {
        d.show(host.getSupportFragmentManager(), null);
        // Running pending transactions makes the dialog's view exist when show returns.
        host.getSupportFragmentManager().executePendingTransactions();
        return d;
    }

    private MoreAppFullBannerDialog banner(long counter, String cachedApps) {
        FirebaseRemoteConfig.publish(KF, counter);
        if (cachedApps != null) {
            // Wraps the app array in the cached list's JSON shape. A null argument leaves any
            // earlier cache in place.
            SharePrefUtils.putString("FULL_BANNER_APP", "{\"moreAppFullBanners\":" + cachedApps + "}");
        }
        MoreAppFullBannerDialog d = MoreAppFullBannerDialog.newInstanceOrigin(args(KF));
        d.setListener(new MoreAppFullBannerDialog.OnClickDialog() {
            public void onClose() {
                closes++;
            }

            public void onDownload(String appName, String pkg) {
            }
        });
        return show(d);
    }

    /** Waits for the banner (a 96x128 catalogue image), taps it: the dialog closes, the app's store page opens. */
    private static String tapBanner(DialogFragment d) {
        View content = d.getView().findViewById(R.id.layoutContent), image = d.getView().findViewById(R.id.image);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        // A height of 128 shows the banner image has loaded before the tap.
        assertEquals(128, ((BitmapDrawable) image.getBackground()).getBitmap().getHeight());
        // Its result is discarded. The call after the click then supplies the intent the click
        // started.
        lastStarted();
        image.performClick();
        idle();
        assertFalse(d.isAdded());
        return lastStarted().getDataString();
    }

    @Test
    public void menuShowsFullBannerOfFirstAppNotInstalled() {
        install("com.example.apps.notes");
        Intent intent = new Intent(host, MenuActivity.class).putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", true);
        String tag = MoreAppFullBannerDialog.class.getCanonicalName();
        // The first menu built shows no banner and the second does: no dialog on the first show.
        MenuActivity first = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        assertNull(first.getSupportFragmentManager().findFragmentByTag(tag));
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // The menu clears isShowFullWhenActivityResult when it shows the banner.
        assertFalse(SharePrefUtils.getBoolean("isShowFullWhenActivityResult", true));
        // Notes is installed here, so the banner moves on to weather. In fullBannerCounterRules,
        // where notes is not installed, the fetched list's banner is notes.
        assertEquals("market://details?id=com.example.apps.weather", tapBanner(d));
    }

    @Test
    public void fullBannerFirstShowAndRandomRule() throws Exception {
        // No dialog on the first call. After that the random draw decides: fixed at 1 no dialog is
        // made, at 0 one is.
        assertNull(MoreAppFullBannerDialog.newInstance(1, args(KF)));
        AreaSupport.fixRandom(1);
        assertNull(MoreAppFullBannerDialog.newInstance(1, args(KF)));
        AreaSupport.fixRandom(0);
        assertNotNull(MoreAppFullBannerDialog.newInstance(1, args(KF)));
    }

    /** Equal counter: the cached list; a result after the timeout is dropped; changed: refetched and stored. */
    @Test
    public void fullBannerCounterRules() {
        String cached = apps("p.a", "p.b");
        // p.a is cached but installed, so the banner shows p.b.
        assertEquals("market://details?id=p.b", tapBanner(banner(1, cached)));

        MoreAppFullBannerDialog late = banner(4, null);
        // The counter 4 would trigger a fetch, but with timeout set the result is dropped. The
        // saved counter stays 1, and after the 6 s timeout the cached p.b is shown.
        late.timeout = true;
        idle();
        assertEquals(1, SharePrefUtils.getInt("RELOAD_FULL_BANNER_APP", 1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("market://details?id=p.b", tapBanner(late));

        assertEquals("market://details?id=com.example.apps.notes", tapBanner(banner(4, null)));
        // The fetched list is saved with 12 apps, along with the new counter 4.
        assertEquals(4, SharePrefUtils.getInt("RELOAD_FULL_BANNER_APP", 1));
        String json = SharePrefUtils.getString("FULL_BANNER_APP", "");
        assertEquals(12, new Gson().fromJson(json, MoreAppFullBanner.class).getMoreAppFullBanners().size());
    }

    /** The dialog closes itself (telling onClose once) when every app is installed, when the list fails or has no data, and offline without a cache. */
    @Test
    public void fullBannerClosesWithNothingToShow() throws Exception {
        // Only the installed p.a is cached, so the dialog closes itself and calls onClose once.
        MoreAppFullBannerDialog all = banner(1, apps("p.a"));
        waitUntil(() -> !all.isAdded());
        assertEquals(1, closes);
        // The cache is cleared so that the failure, the empty answer and the offline case each
        // have no list to fall back on.
        SharePrefUtils.putString("FULL_BANNER_APP", "");
        AreaSupport.serverFails();
        MoreAppFullBannerDialog failed = banner(1, null);
        waitUntil(() -> !failed.isAdded());
        AreaSupport.serverSendsNoData();
        MoreAppFullBannerDialog empty = banner(1, null);
        waitUntil(() -> !empty.isAdded());
        SharePrefUtils.putString("FULL_BANNER_APP", "");
        AreaSupport.offline();
        MoreAppFullBannerDialog offline = banner(1, null);
        // Offline without a cache, the dialog is already gone after one idle, with no fetch to
        // wait for.
        idle();
        assertFalse(offline.isAdded());
    }

    private static ViewPager pager(DialogFragment d) {
        return d.getView().findViewById(R.id.viewpager_more_app);
    }

    @Test
    public void menuSuggestDialogPagerAndButtons() throws Exception {
        install("com.example.apps.notes");
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, new Intent(host, MenuActivity.class)).setup().get();
        // showDialogBack is private, so the test calls it through reflection.
        Method showDialogBack = MenuActivity.class.getDeclaredMethod("showDialogBack");
        showDialogBack.setAccessible(true);
        showDialogBack.invoke(a);
        idle();
        String tag = MoreAppSuggestDialog.class.getCanonicalName();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        ViewPager pager = pager(d);
        waitUntil(() -> pager.getChildCount() > 0);
        // Eleven pages: the 12 fetched apps minus notes, which is installed. The first page is Sky
        // Weather, and its install button opens that app's store page.
        assertEquals(11, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("Sky Weather", ((TextView) page.findViewById(R.id.text_app_title_name)).getText());
        lastStarted();
        page.findViewById(R.id.button_install_app).performClick();
        assertEquals("market://details?id=com.example.apps.weather", lastStarted().getDataString());
        assertButtonsInside(d);
        d.getView().findViewById(R.id.text_view_cancel).performClick();
        idle();
        assertFalse(d.isAdded());
        // Cancel only dismisses the dialog and leaves the menu open, whereas Exit below finishes
        // the menu.
        assertFalse(a.isFinishing());
        // A smaller screen, to check that the Cancel and Exit row still fits inside the dialog.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        showDialogBack.invoke(a);
        idle();
        DialogFragment again = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        waitUntil(() -> pager(again).getChildCount() > 0);
        assertButtonsInside(again);
        again.getView().findViewById(R.id.text_view_exit).performClick();
        assertTrue(a.isFinishing());
    }

    /** The Cancel / Exit row lies inside the dialog's window, whose height is 85% of the screen's. */
    private static void assertButtonsInside(DialogFragment d) {
        View exit = d.getView().findViewById(R.id.text_view_exit), window = d.getDialog().getWindow().getDecorView();
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        // The window height is 85% of the system display height, truncated to an int.
        assertEquals((int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.85), window.getHeight());
        // The Exit view must be shown, have a height, and have its bottom edge inside the window.
        assertTrue(exit.isShown() && exit.getHeight() > 0 && at[1] + exit.getHeight() <= window.getHeight());
    }

    private MoreAppSuggestDialog suggest(long counter, boolean cached) {
        FirebaseRemoteConfig.publish(KS, counter);
        if (cached) {
            // Caches p.a, p.b and p.c. With p.a installed this gives two pages.
            SharePrefUtils.putString("SUGGEST_APP", "{\"listMoreApp\":" + apps("p.a", "p.b", "p.c") + "}");
        }
        return show(MoreAppSuggestDialog.newInstance(args(KS)));
    }

    /** Equal counter: the cache, and the late timeout does nothing; a result after the timeout is dropped; changed: refetched. */
    @Test
    public void suggestCounterRules() {
        ViewPager cached = pager(suggest(1, true));
        idle();
        PagerAdapter adapter = cached.getAdapter();
        assertEquals(2, adapter.getCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(adapter, cached.getAdapter());

        // Counter 6 would trigger a fetch, but with timeout set the pager stays empty and the
        // counter stays 1. Once the timeout runs, the two cached pages appear, since the cache
        // from the first dialog is still there.
        MoreAppSuggestDialog late = suggest(6, false);
        late.timeout = true;
        idle();
        assertNull(pager(late).getAdapter());
        assertEquals(1, SharePrefUtils.getInt("RELOAD_SUGGEST_APP", 1));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, pager(late).getAdapter().getCount());

        // The same counter without a timeout fetches 12 pages and saves counter 6.
        ViewPager fresh = pager(suggest(6, false));
        waitUntil(() -> fresh.getAdapter() != null);
        assertEquals(12, fresh.getAdapter().getCount());
        assertEquals(6, SharePrefUtils.getInt("RELOAD_SUGGEST_APP", 1));
    }

    /** A failed list uses the cache, else the exit message; a list with no data: the exit message, also from the cache it leaves; offline without a cache: the exit message. */
    @Test
    public void suggestFallbacks() throws Exception {
        AreaSupport.serverFails();
        // The server fails, but a cache exists, so its two pages are shown.
        ViewPager fromCache = pager(suggest(7, true));
        waitUntil(() -> fromCache.getAdapter() != null);
        assertEquals(2, fromCache.getAdapter().getCount());
        SharePrefUtils.putString("SUGGEST_APP", "");
        assertExitMessage(suggest(7, false));
        AreaSupport.serverSendsNoData();
        // A list with no data gives the exit message, both when fetched and when read back from
        // the cache it leaves.
        assertExitMessage(suggest(1, false));
        assertExitMessage(suggest(1, false));
        AreaSupport.serverFails();
        // A failure with counter 8 falls back to that left cache and again shows the exit message.
        assertExitMessage(suggest(8, false));
        SharePrefUtils.putString("SUGGEST_APP", "");
        AreaSupport.offline();
        assertExitMessage(suggest(7, false));
    }

    private static void assertExitMessage(DialogFragment d) {
        // Nothing to show means the pager is hidden and the title turns into the exit
        // confirmation.
        waitUntil(() -> pager(d).getVisibility() == View.GONE);
        TextView title = d.getView().findViewById(R.id.text_dialog_suggest_title);
        assertEquals(d.getString(R.string.message_confirm_exit_app), title.getText().toString());
    }

    /** The no-argument factory's dialog loads the list, and its pages keep their apps when the screen is recreated. */
    @Test
    public void suggestWithoutArgumentsKeepsItsPagesOnRecreate() {
        ViewPager before = pager(show(MoreAppSuggestDialog.newInstance()));
        waitUntil(() -> before.getAdapter() != null);
        // Recreating the host rebuilds the dialog from its saved state, so it is found again in
        // the new activity's fragment manager.
        controller.recreate();
        ViewPager after = pager((DialogFragment) controller.get().getSupportFragmentManager().getFragments().get(0));
        waitUntil(() -> after.getAdapter() != null);
        // The ViewPager keeps the current page and its neighbour, so two pages each show an app
        // name.
        assertEquals(2, after.getChildCount());
        for (int i = 0; i < after.getChildCount(); i++) {
            assertFalse(((TextView) after.getChildAt(i).findViewById(R.id.text_app_title_name)).getText().toString().isEmpty());
        }
    }
}
