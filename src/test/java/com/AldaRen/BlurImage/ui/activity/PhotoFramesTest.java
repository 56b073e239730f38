/*
 * Checks the frame flow end to end. The menu starts the frame screen for a result, the screen
 * shows categories, a category page shows its frames, and a picked frame is saved under
 * ROOT_SAVE_FRAMES and handed back. The menu then opens the editor in frame mode with that file.
 * Further tests cover the folder-name check before a download, the offline case with no cache, and
 * the remote-config counter that chooses between the CACHE_FRAMES preference and a fresh fetch,
 * including results that arrive after the timeout. categories() waits for the category list, and
 * loading() returns the dialog that is showing, if any.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.custom.NonSwipeableViewPager;
import com.AldaRen.BlurImage.ui.enums.Redirect;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Menu -> frame categories -> frames -> downloaded frame file -> editor in frame mode. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFramesTest {

    @After
    public void hideLeftLoading() {
        // The loading dialog belongs to the shared UtilLib instance, so one left showing would be
        // seen by the next test's loading() check.
        UtilLib.getInstance().hideLoading();
    }

    @Test
    public void pickedFrameEndsInFileAndEditorInFrameMode() {
        TestSupport.grantStorage();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.linear_photo_frames).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(106, started.requestCode);

        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class, started.intent).setup().get();
        ListView list = categories(frames);
        // Three categories; index 1 is Love, which holds two frames.
        assertEquals(3, list.getAdapter().getCount());
        // Calls getView directly because the ListView is not laid out here, then clicks the item's
        // root as a tap would.
        list.getAdapter().getView(1, null, list).findViewById(R.id.relative_root_item_photo_frame).performClick();
        // A short idle lets the pager move to the frames page and update the title.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        NonSwipeableViewPager pager = frames.findViewById(R.id.pager_frames);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Love", ((TextView) frames.findViewById(R.id.text_action_bar_title)).getText().toString());
        GridView grid = frames.findViewById(R.id.grid_photo_Frames);
        assertEquals(2, grid.getAdapter().getCount());
        frames.loadDataFromCache(); // the pages set again, as a later load does: the same category fills the new grid
        list = categories(frames);
        list.getAdapter().getView(1, null, list).findViewById(R.id.relative_root_item_photo_frame).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        grid = frames.findViewById(R.id.grid_photo_Frames);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1, Love's second frame, which is downloaded and saved before the screen
        // finishes.
        grid.performItemClick(null, 1, 1);

        TestSupport.waitUntil(frames::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        String path = result.getStringExtra("BUNDLE_KEY_FRAME_PATH");
        // The file name is the folder plus a one-based frame number, so position 1 in Love gives
        // Love_frame2.png.
        assertEquals(AppConst.ROOT_SAVE_FRAMES + "Love_frame2.png", path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(64, saved.getWidth());

        // Hands the frame result back to the menu under the original request, and the menu then
        // starts the editor.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(path, editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));
        PhotoEditorActivity edit = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        assertEquals("Love", ((TextView) edit.findViewById(R.id.text_editor_title)).getText().toString());
        ImageView frame = edit.findViewById(R.id.image_editor_frame);
        // The editor shows the saved frame at its 64-pixel width.
        assertEquals(64, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void folderNameCheckRefusesAbsoluteAndParentSegments() {
        TestSupport.grantStorage();
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        categories(frames);
        String error = frames.getString(R.string.error_save_image);
        // Each name is absolute or climbs to a parent with either slash, so it is refused before
        // any download: an error toast and no loading dialog.
        for (String folder : new String[]{"/abs", "\\abs", "a/../b", "a\\..\\b", ".."}) {
            ShadowToast.reset();
            frames.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, frame(folder), 1);
            assertEquals(folder, error, ShadowToast.getTextOfLatestToast());
            assertNull(folder, loading());
        }
        ShadowToast.reset();
        // Two dots inside a name are not a parent segment, so a..b passes the check and the
        // download starts behind a loading dialog.
        frames.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, frame("a..b"), 1);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(loading() instanceof ProgressDialog);
        // the stand-in has no such folder: the download fails and reports it
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failed download reports the same error text as the refused names.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineWithoutCacheShowsMessageAndFinishes() {
        AreaSupport.offline();
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        // Offline with no cached frames there is nothing to show, so the screen finishes at once
        // with a no-network toast.
        assertTrue(frames.isFinishing());
        assertEquals(frames.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedCounterRefetchesAndStores() {
        SharePrefUtils.putString("CACHE_FRAMES", CACHED);
        // Counter 3 differs from the stored default of 1, so the screen fetches again, stores 3
        // and replaces the cached list.
        FirebaseRemoteConfig.publish(KEY, 3);
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        TestSupport.waitUntil(() -> categories(frames).getAdapter().getCount() == 3);
        assertEquals(3, SharePrefUtils.getInt("RELOAD_PHOTO_FRAME", 1));
        assertTrue(SharePrefUtils.getString("CACHE_FRAMES", "").contains("Classic"));
        // the timeout that follows a result leaves the list alone
        Object adapter = ((NonSwipeableViewPager) frames.findViewById(R.id.pager_frames)).getAdapter();
        // Six seconds carries the clock past the timeout; the same adapter object shows that the
        // timeout did not reset the list.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(adapter, ((NonSwipeableViewPager) frames.findViewById(R.id.pager_frames)).getAdapter());
    }

    @Test
    public void equalCounterUsesCacheAndLateResultIsIgnored() {
        SharePrefUtils.putString("CACHE_FRAMES", CACHED);
        // Counter 1 equals the stored default, so the single cached category is shown without a
        // fetch.
        FirebaseRemoteConfig.publish(KEY, 1);
        PhotoFrameActivity frames = Robolectric.buildActivity(PhotoFrameActivity.class).setup().get();
        ListView list = categories(frames);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cached", ((PhotoFrames) list.getAdapter().getItem(0)).getName());

        // the timeout fired first, then a result with a new counter arrives: ignored
        frames.timeout = true;
        // A new counter is published and fetched, so the listener below sees a change that the
        // timeout flag must make it ignore.
        FirebaseRemoteConfig.publish(KEY, 4);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(0);
        // The listener is built directly with the stored counter 1 and completed with an empty
        // task, standing for a late result.
        new FrameRemoteConfigListener(frames, config, 1).onComplete(new Task<>());
        TestSupport.idle();
        assertEquals(1, SharePrefUtils.getInt("RELOAD_PHOTO_FRAME", 1));
        assertNull(loading());
        assertEquals(1, categories(frames).getAdapter().getCount());
    }

    /**
     * The remote-config key of the frame reload counter, and a cache holding one category that
     * points at the Love folder.
     */
    private static final String KEY = "BLUR_IMAGE_REQUEST_LIST_PHOTO_FRAME";
    private static final String CACHED = "{\"listPhotoFrames\":[{\"name\":\"Cached\",\"folder\":\"Love\",\"frameCount\":1}]}";

    private static Dialog loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; a dismissed latest dialog reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static PhotoFrames frame(String folder) {
        // The folder goes through Gson as a JSON string, so slashes, backslashes and dots arrive
        // exactly as given.
        return new Gson().fromJson("{\"folder\":" + new Gson().toJson(folder) + ",\"frameCount\":1}", PhotoFrames.class);
    }

    /** Waits for the category list the activity fills from the server or cache. */
    static ListView categories(Activity frames) {
        // The view and its adapter may both arrive late, so the view is checked for null before
        // its adapter.
        TestSupport.waitUntil(() -> frames.findViewById(R.id.list_frame_category) != null
                && ((ListView) frames.findViewById(R.id.list_frame_category)).getAdapter() != null);
        return frames.findViewById(R.id.list_frame_category);
    }
}
