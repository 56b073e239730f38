/*
 * Checks the main menu: each button's target and request code, the drawer toggles, the store
 * links, Back, the first-launch preference flags, the full-screen ad rule after a picked image,
 * and fragment popping. menu() builds the activity, then reads and drops AreaSupport's last
 * started intent so later reads belong to a click. pick reads for-result starts from the activity
 * shadow, while click reads plain starts from AreaSupport. tearDown resets AreaSupport so offline
 * mode and fixed random values do not carry into other tests.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import mylibsutil.util.SharePrefUtils;

import static android.os.Looper.getMainLooper;
import static com.AldaRen.BlurImage.AreaSupport.lastStarted;
import static com.AldaRen.BlurImage.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The menu's buttons, drawer, store and Back, and MenuActivity's first-launch flags and showFullAd. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * The preference flag the menu reads to decide whether a picked image may trigger the
     * full-screen ad.
     */
    private static final String FULL = "isShowFullWhenActivityResult";

    @After
    public void tearDown() throws Exception {
        AreaSupport.reset();
    }

    private static MenuActivity menu() {
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class,
                new Intent(getApplication(), MenuActivity.class)).setup().get();
        // The result is dropped here, so the next lastStarted read reflects the test's own click.
        lastStarted();
        return a;
    }

    private static ShadowActivity.IntentForResult pick(Activity a, int id) {
        a.findViewById(id).performClick();
        lastStarted();
        // For-result starts are read from the activity shadow, not from AreaSupport.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
        return lastStarted();
    }

    @Test
    public void menuButtonsReachTheirScreens() throws Exception {
        TestSupport.grantStorage();
        MenuActivity a = menu();
        ShadowActivity.IntentForResult pick = pick(a, R.id.linear_photo_blur);
        assertEquals(PickImageExtendsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Blur and collage both open the same picker and differ only in KEY_ACTION, 1 versus 0.
        assertEquals(1, pick.intent.getIntExtra("KEY_ACTION", -1));
        assertEquals(110, pick.requestCode);
        assertEquals(0, pick(a, R.id.linear_photo_collage).intent.getIntExtra("KEY_ACTION", -1));
        ShadowActivity.IntentForResult frames = pick(a, R.id.linear_photo_frames);
        assertEquals(PhotoFrameActivity.class.getName(), frames.intent.getComponent().getClassName());
        assertEquals(106, frames.requestCode);

        File[] old = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles(File::isFile); // the folder outlives a test
        for (File f : old == null ? new File[0] : old) f.delete();
        // With no files in the save folder the gallery is not opened; a no-photo toast shows
        // instead.
        assertEquals(null, click(a, R.id.linear_my_gallery));
        assertEquals(a.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
        File saved = TestSupport.writeImage(new File(AppConst.PATH_FILE_SAVE_PHOTO, "saved.jpg"), 8, 8, Color.RED);
        // One saved file is enough for the gallery to open.
        assertEquals(PhotoGalleryActivity.class.getName(), click(a, R.id.linear_my_gallery).getComponent().getClassName());
        saved.delete();
        // Rate Us opens the store page for this package.
        assertEquals("market://details?id=com.AldaRen.BlurImage", click(a, R.id.linear_rate_us).getDataString());
    }

    @Test
    public void drawerStoreAndBack() {
        MenuActivity a = menu();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        int[] toggles = {R.id.image_extra_app, R.id.btnBack, R.id.image_top_ad, R.id.image_extra_app};
        for (int i = 0; i < toggles.length; i++) {
            tap(a.findViewById(toggles[i]));
            for (int k = 0; k < 20; k++) { // the slide runs from computeScroll, which nothing draws here
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                drawer.computeScroll();
            }
            // The taps alternate: the extra-app button opens, Back closes, the top ad opens, and
            // the extra-app button closes, so even indexes expect the drawer open.
            assertEquals(i % 2 == 0, drawer.isDrawerOpen(Gravity.START));
        }
        tap(a.findViewById(R.id.btnHome));
        // Spaces in the store name are percent-encoded as %20 in the search link.
        assertEquals("market://search?q=pub:" + AppConst.NAME_STORE.replace(" ", "%20"), lastStarted().getDataString());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstLaunchFlagsOfflineMessageAndHiddenFolders() {
        AreaSupport.offline();
        // The hidden markers are deleted first, to show that the menu recreates them as plain
        // files.
        new File(AppConst.HIDE_FOLDER_TEMP_PHOTO).delete();
        new File(AppConst.HIDE_FOLDER_SHARE).delete();
        MenuActivity a = menu();
        assertFalse(SharePrefUtils.getBoolean("OPEN_FIRST_APP", true));
        // The first launch sets both flags to false; the second menu() start below turns the
        // full-ad flag on.
        assertFalse(SharePrefUtils.getBoolean(FULL, true));
        // Offline, the network message shows and the left scroll menu is hidden.
        assertEquals(View.VISIBLE, a.txtMessageNetworkNotConnection.getVisibility());
        assertEquals(View.GONE, a.layoutScrollMenuLeft.getVisibility());
        assertTrue(new File(AppConst.HIDE_FOLDER_TEMP_PHOTO).isFile());
        assertTrue(new File(AppConst.HIDE_FOLDER_SHARE).isFile());
        menu();
        assertTrue(SharePrefUtils.getBoolean(FULL, false));
    }

    /** The interstitial (which blocks touches) only for random index 1 with the flag on; the editor opens either way. */
    @Test
    public void showFullAdRule() throws Exception {
        MenuActivity a = menu();
        final boolean[] blocked = new boolean[1];
        Window w = a.getWindow();
        final Window.Callback cb = w.getCallback();
        // Wraps the window callback to see every attribute change, because the touch-blocking flag
        // is set and cleared again before the test could read it; every call still reaches the
        // real callback.
        w.setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (p, m, args) -> {
                    if (m.getName().equals("onWindowAttributesChanged")) {
                        blocked[0] |= (((WindowManager.LayoutParams) args[0]).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
                    }
                    return m.invoke(cb, args);
                }));
        // Each pair is the fixed random index and the full-ad flag; only {1, 1} should block
        // touches.
        int[][] cases = {{1, 1}, {0, 1}, {1, 0}};
        for (int[] c : cases) {
            AreaSupport.fixRandom(c[0]);
            SharePrefUtils.putBoolean(FULL, c[1] == 1);
            blocked[0] = false;
            // Feeds back a picker result as if /x.jpg were chosen, which makes the menu open the
            // editor.
            shadowOf(a).receiveResult(pick(a, R.id.linear_photo_blur).intent, Activity.RESULT_OK, new Intent().putExtra("KEY_PATH_IMAGE_RESULT", "/x.jpg"));
            Intent editor = lastStarted();
            assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(TypePhotoEditor.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
            assertEquals("/x.jpg", editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
            assertEquals(c[0] == 1 && c[1] == 1, blocked[0]);
            // Whatever happened, the window ends up touchable again.
            assertEquals(0, w.getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /** popFragment takes off the fragment that addFragmentToRootContent put on the back stack. */
    @Test
    public void popFragmentRemovesTheTopFragment() {
        MenuActivity a = menu();
        Fragment top = new Fragment();
        a.addFragmentToRootContent(top, BaseActivity.BackStack.ADD_TO_BACK_STACK);
        // Pending transactions run first, so the fragment is really added and on the back stack
        // before it is popped.
        a.getSupportFragmentManager().executePendingTransactions();
        a.popFragment(top);
        assertFalse(top.isAdded());
        assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
    }
}
