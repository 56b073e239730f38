/*
 * Tests the left menu in two forms: MenuLeftFull, which fills three grids in a drawer, and
 * MenuLeft, which fills one ListView. Each test publishes two remote-config counters, one for
 * reloading the menu and one for the update check, and may seed a cached more-app JSON in
 * SharePrefUtils. If both counters match the stored ones, the menus show the cache, leave out
 * installed apps and raise its forced-update dialog. If either counter differs, the list is
 * fetched from the content server and stored along with both counters. The 5000 ms TimeoutUtils
 * delay, or a failed request, falls back to the cache.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.AldaRen.BlurImage.ui.activity.MenuActivity;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.raltavan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MenuLeftFull (the drawer's three grids), MenuLeft (the ListView variant) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MenuLeftDrawerTest {
    /**
     * These are the remote-config keys for the reload counter and the update counter. counters()
     * publishes to them and setFirebaseKeys hands them to both menus.
     */
    private static final String KR = FirebaseConstants.FBASE_MENU_LEFT, KU = FirebaseConstants.FBASE_CHECK_UPDATE;
    /** Three apps (p.a installed by the tests) and an app info with a newer version whose update is forced. */
    private static final String CACHE = "{\"appInfo\":{\"acc\":\"S\",\"versionCode\":99,\"forceUpdate\":\"Yes\","
            + "\"updateEn\":\"<b>New</b>\",\"updateVi\":\"<b>New</b>\",\"urlSwitch\":\"\"},\"listMoreApp\":"
            + apps("p.a", "p.b", "p.c") + "}";
    /**
     * This is a plain Activity holding activity_menu, so MenuLeftFull can be driven without
     * MenuActivity.
     */
    private Activity host;
    /**
     * This is the drawer container that MenuLeftFull fills and hides sections in. The tests look
     * up its grids by tag.
     */
    private LinearLayout panel;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(R.layout.activity_menu);
        panel = host.findViewById(R.id.layoutMenuLeft);
        // Marking p.a as installed is what turns the cache's three apps into the two shown (p.b
        // and p.c) whenever the cache is used.
        install("p.a");
    }

    @After
    public void tearDown() throws Exception {
        AreaSupport.reset();
    }

    /**
     * The layouts tag their sections with string-resource text, so the tag is resolved to that
     * text before findViewWithTag, which compares with equals. If no view matches, the result is
     * null.
     */
    private static <T extends View> T find(View root, int tag) {
        return root.findViewWithTag(root.getContext().getString(tag));
    }

    /**
     * The cast assumes every adapter in these menus holds MoreApp items.
     */
    private static MoreApp item(AdapterView<?> grid, int position) {
        return (MoreApp) grid.getAdapter().getItem(position);
    }

    /**
     * Publishing 1 for both counters counts as equal to what is stored, as
     * equalCountersUseCacheAndForcedUpdate shows. With cached false, the stored JSON is left as it
     * is.
     */
    private static void counters(int reload, int update, boolean cached) {
        FirebaseRemoteConfig.publish(KR, reload);
        FirebaseRemoteConfig.publish(KU, update);
        if (cached) {
            SharePrefUtils.putString("SHARE_PREFS_MORE_APP", CACHE);
        }
    }

    /**
     * The keys are set before loadDataFromAPI, which reads the counters under them. The menu is
     * returned so a test can flip its timeout flag before the main looper runs.
     */
    private MenuLeftFull load() {
        MenuLeftFull m = new MenuLeftFull(host, panel, R.layout.item_recommended_menu_left,
                R.layout.item_amazing_menu_left, R.layout.item_you_like_menu_left);
        m.setFirebaseKeys(KR, KU, FirebaseConstants.getDefaultValues());
        m.loadDataFromAPI();
        return m;
    }

    /**
     * This parses the stored JSON. A count of 12 means the whole server list was stored, including
     * apps left out on screen.
     */
    private static int cachedCount() {
        return new Gson().fromJson(SharePrefUtils.getString("SHARE_PREFS_MORE_APP", ""), ListMoreApp.class).getListMoreApp().size();
    }

    @Test
    public void menuDrawerFillsThreeSectionsFromServer() {
        // This is installed before the activity is built, so the drawer leaves it out: 6 + 4 + 1 =
        // 11 items are shown, while cachedCount still gives 12.
        install("com.example.apps.notes");
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class, new Intent(host, MenuActivity.class)).setup().get();
        View drawer = a.findViewById(R.id.layoutMenuLeft);
        // MenuActivity builds and loads its own drawer, so the grids are found inside it rather
        // than in panel.
        AdapterView<?> rec = find(drawer, R.string.tag_layout_grid_recommended), amazing = find(drawer, R.string.tag_layout_grid_amazing),
                you = find(drawer, R.string.tag_layout_grid_you_like);
        waitUntil(() -> you.getAdapter() != null);
        assertEquals(6, rec.getAdapter().getCount());
        assertEquals(4, amazing.getAdapter().getCount());
        assertEquals(1, you.getAdapter().getCount());
        assertEquals("Sky Weather", item(rec, 0).getName());
        assertEquals("Unit Converter", item(you, 0).getName());
        // The view is built through getView here to check that the title text is bound, not just
        // that the item exists.
        assertEquals("Star Map", ((TextView) amazing.getAdapter().getView(2, null, amazing).findViewById(R.id.text_app_title_name)).getText());
        assertEquals(12, cachedCount());
        // A server fetch shows no update dialog, even though the stored JSON now exists.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        lastStarted();
        rec.performItemClick(null, 0, 0);
        // This app is opened through a market URI built from its package name.
        assertEquals("market://details?id=com.example.apps.weather", lastStarted().getDataString());
        amazing.performItemClick(null, 2, 2);
        // This item carries a web link, which is started as is instead of a market URI.
        assertEquals("https://example.org/starmap", lastStarted().getDataString());
    }

    /** Equal counters: the cached list (installed app left out, empty sections hidden) and its forced update, once. */
    @Test
    public void equalCountersUseCacheAndForcedUpdate() {
        // Both counters are equal and the cache is seeded, so no request is needed and idle()
        // alone delivers the result.
        counters(1, 1, true);
        load();
        idle();
        AdapterView<?> rec = find(panel, R.string.tag_layout_grid_recommended);
        assertEquals(2, rec.getAdapter().getCount());
        assertEquals("p.b", item(rec, 0).getPackageName());
        // The cache only fills the recommended grid, so the other two sections have no items and
        // are hidden with GONE.
        assertEquals(View.GONE, MenuLeftDrawerTest.<View>find(panel, R.string.tag_layout_amazing).getVisibility());
        assertEquals(View.GONE, MenuLeftDrawerTest.<View>find(panel, R.string.tag_layout_you_like).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_button_later).getVisibility());
        // Running the looper 6 s, past the 5000 ms timeout, shows the timeout fallback raises no
        // second dialog.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        lastStarted();
        dialog.findViewById(R.id.text_button_update).performClick();
        // The update button opens the market page of the host's own package and then dismisses the
        // dialog.
        assertEquals("market://details?id=" + host.getPackageName(), lastStarted().getDataString());
        assertFalse(dialog.isShowing());
    }

    /** A changed update counter alone refetches and stores both counters. */
    @Test
    public void changedCounterRefetches() {
        // The reload counter matches but the update counter changed, and that alone forces a
        // fetch. you-like holds 2 here against 1 in the drawer test, because the notes app is not
        // installed in this test.
        counters(1, 2, true);
        load();
        AdapterView<?> you = find(panel, R.string.tag_layout_grid_you_like);
        waitUntil(() -> you.getAdapter() != null);
        assertEquals(2, you.getAdapter().getCount());
        assertEquals(2, SharePrefUtils.getInt("RELOAD_CHECK_UPDATE", 0));
        assertEquals(1, SharePrefUtils.getInt("RELOAD_MENU_LEFT", 0));
        assertEquals(12, cachedCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A remote-config result after the timeout does nothing; the timeout shows the cache. */
    @Test
    public void resultAfterTimeoutIgnored() {
        // The reload counter changed, so a fetch is due. Setting timeout before idle() means the
        // remote-config result arrives after it and is dropped: no adapter is set and
        // RELOAD_MENU_LEFT is not written.
        counters(5, 1, true);
        load().timeout = true;
        idle();
        AdapterView<?> rec = find(panel, R.string.tag_layout_grid_recommended);
        assertNull(rec.getAdapter());
        assertEquals(1, SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1));
        // Passing the 5000 ms delay runs the fallback, which shows the cached two items.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, rec.getAdapter().getCount());
    }

    @Test
    public void failedRequestFallsBackToCache() throws Exception {
        AreaSupport.serverFails();
        counters(5, 1, true);
        load();
        AdapterView<?> rec = find(panel, R.string.tag_layout_grid_recommended);
        waitUntil(() -> rec.getAdapter() != null);
        assertEquals(2, rec.getAdapter().getCount());
        // The new counter is stored even though the request failed, while the screen falls back to
        // the cache.
        assertEquals(5, SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1));
    }

    private ListView menuLeft() {
        ListView list = new ListView(host);
        host.setContentView(list);
        // setCurrentVersionCode(6) is below the cache's 99, so the cached path raises the update
        // dialog.
        MenuLeft m = new MenuLeft(host, list, "KEY_NATIVE_MENU_LEFT", 3, new AdSize(), R.layout.item_menu_left);
        m.setCurrentVersionCode(6);
        m.setFirebaseKeys(KR, KU, FirebaseConstants.getDefaultValues());
        m.loadDataFromAPI();
        return list;
    }

    @Test
    public void listMenuFromServer() {
        ListView list = menuLeft();
        waitUntil(() -> list.getAdapter() != null);
        // All 12 server apps appear, since only p.a is installed here. The notes app is at index
        // 0, where the drawer test dropped it as installed.
        assertEquals(12, list.getAdapter().getCount());
        View row = list.getAdapter().getView(9, null, list);
        assertEquals("Star Map", ((TextView) row.findViewById(R.id.text_app_title_name)).getText());
        lastStarted();
        list.performItemClick(row, 9, 9);
        assertEquals("https://example.org/starmap", lastStarted().getDataString());
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.apps.notes", lastStarted().getDataString());
        assertEquals(12, cachedCount());
    }

    /** Both counters equal: the cache (installed app left out) with its forced update; one changed: refetched. */
    @Test
    public void listMenuCounterRules() {
        counters(1, 1, true);
        ListView cached = menuLeft();
        idle();
        assertEquals(2, cached.getAdapter().getCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_button_later).getVisibility());

        // A changed reload counter (3) refetches even though the cache from the first half is
        // still stored, and the new counter is saved.
        counters(3, 1, false);
        ListView fresh = menuLeft();
        waitUntil(() -> fresh.getAdapter() != null);
        assertEquals(12, fresh.getAdapter().getCount());
        assertEquals(3, SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1));
    }
}
