/*
 * Tests the editor's background panel. openPanel builds PhotoEditorActivity on an 80x80 photo and
 * opens the panel, storing the activity in the editor field that every other helper reads. The
 * tests tap the colour list, the image list and the gallery cell, and they check which colour or
 * image ends up on the work area. The image list comes from a remote list cached in SharePrefUtils
 * under CACHE_LIST_BACKGROUND. The counter saved under RELOAD_LIST_BACKGROUND is compared with the
 * remote config value under KEY to decide between reusing the cache and fetching again. Lists load
 * asynchronously, so the helpers poll with waitUntil or idle the main looper before they read the
 * views.
 */
package com.AldaRen.BlurImage.ui.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.activity.PhotoEditorActivity;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.bazooka.networklibs.core.model.Background;
import com.bazooka.networklibs.core.model.ListPhotoBackground;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The editor's background panel (ListBackground), then its colour routing and list cache rules. */
@RunWith(RobolectricTestRunner.class)
public class ListBackgroundTest {
    /**
     * The remote config key whose published counter decides between reusing the cached list and
     * fetching a new one.
     */
    private static final String KEY = "BLUR_IMAGE_REQUEST_LIST_BACKGROUND";
    /**
     * Set only by openPanel, so each test must call it before using any other helper.
     */
    private PhotoEditorActivity editor;

    @After
    public void hideLeftLoading() {
        // Hides any loading indicator the UtilLib instance still shows when a test ends, such as
        // one from a fetch the test never waited for.
        UtilLib.getInstance().hideLoading();
    }

    @Test
    public void coloursImagesAndPickedImageChangeTheBackground() throws Exception {
        openPanel();
        // Colour cell 4 is the preset #F44336. Choosing a colour also clears any background image.
        tapCell(R.id.recycle_list_color, 4);
        assertEquals(Color.parseColor("#F44336"), workAreaColour());
        assertNull(background().getDrawable());

        // Colour cell 0 opens a ColorPickerDialog instead of setting a colour directly. Its first
        // Button confirms the choice and dismisses the dialog.
        tapCell(R.id.recycle_list_color, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorPickerDialog);
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Color.BLACK, workAreaColour());

        // The list shows five cells, but the cache holds four non-header backgrounds. The extra
        // cell is position 0, which opens the gallery below, and it is not stored.
        waitForImages(5);
        ListPhotoBackground cached = new Gson().fromJson(SharePrefUtils.getString("CACHE_LIST_BACKGROUND", ""), ListPhotoBackground.class);
        assertEquals(4, cached.getListBackground().size());
        for (Background item : cached.getListBackground()) {
            assertFalse(item.isHeader());
        }
        tapCell(R.id.recycle_list_bkg, 2);
        // Waiting for a width of 128 px shows that the full image replaced any thumbnail.
        waitForBackgroundWidth(128);
        // the preset colour tapped before is dropped under the image
        assertEquals(Color.TRANSPARENT, workAreaColour());

        tapCell(R.id.recycle_list_bkg, 0);
        // The gallery cell starts the picker for PICK_IMAGE in single-pick mode (action 1).
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RequestCode.PICK_IMAGE, pick.requestCode);
        assertEquals(1, pick.intent.getIntExtra(PickImageExtendsActivity.KEY_ACTION, -1));
        // The image is written after the request is captured but before the picker is built, and
        // the picker lists the folder when it starts.
        TestSupport.writeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bg.png"),
                60, 60, Color.GREEN);
        Activity picker = Robolectric.buildActivity(PickImageExtendsActivity.class, pick.intent).setup().get();
        find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Bitmap picked = ((BitmapDrawable) background().getDrawable()).getBitmap();
        // Checking the centre pixel shows the picked green file is now the background.
        assertEquals(Color.GREEN, picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2));

        // Apply closes the panel and brings back the editor's top bar.
        TestSupport.tap(editor.findViewById(R.id.image_bkg_apply));
        assertEquals(View.GONE, editor.findViewById(R.id.layout_background).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_top_photo_editor).getVisibility());
    }

    @Test
    public void onlyAPresetColourIsDroppedUnderTheNextImage() throws Exception {
        openPanel();
        waitForImages(5);
        // Preset colour, then image 1: the preset is dropped, leaving the work area transparent.
        tapCell(R.id.recycle_list_color, 4);
        tapCell(R.id.recycle_list_bkg, 1);
        waitForBackgroundWidth(128);
        assertEquals(Color.TRANSPARENT, workAreaColour());
        // the custom colour does not set the flag, and the image above cleared it
        tapCell(R.id.recycle_list_color, 0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class).performClick();
        // After the custom black colour, image 3 is drawn over it and black stays underneath.
        tapCell(R.id.recycle_list_bkg, 3);
        waitForBackgroundWidth(128);
        assertEquals(Color.BLACK, workAreaColour());
    }

    @Test
    public void equalCounterUsesCacheAndLateResultIsIgnored() throws Exception {
        // A one-image cache with the remote counter at 1, the same as the default saved counter.
        // The panel reuses the cache and shows its image plus the gallery cell, two in all.
        SharePrefUtils.putString("CACHE_LIST_BACKGROUND", CACHED);
        FirebaseRemoteConfig.publish(KEY, 1);
        openPanel();
        RecyclerView images = waitForImages(2);
        RecyclerView.Adapter<?> adapter = images.getAdapter();
        // Idling 6 seconds runs any pending timeout. The adapter object is unchanged, so the
        // timeout does not rebuild a list loaded from the cache.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertSame(adapter, images.getAdapter());

        // the timeout fired first, then a result with a new counter arrives: ignored
        ListBackground panel = listBackground();
        // Marks the timeout as already fired before a config result with the new counter 5 is
        // delivered by hand.
        panel.timeout = true;
        FirebaseRemoteConfig.publish(KEY, 5);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(0);
        new ListBackgroundConfigListener(panel, config, 1).onComplete(new Task<>());
        TestSupport.idle();
        // The late result was ignored: the saved counter stays 1 and the adapter is not replaced.
        assertEquals(1, SharePrefUtils.getInt("RELOAD_LIST_BACKGROUND", 1));
        assertSame(adapter, images.getAdapter());
    }

    @Test
    public void offlineWithoutCacheShowsReloadThatFetchesOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no network and no cache, the panel shows the reload text instead of a list.
        AreaSupport.offline();
        openPanel();
        View reload = editor.findViewById(R.id.text_reload_bkg);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // the message shows only while the panel is on screen
        assertNull(ShadowToast.getTextOfLatestToast());
        TestSupport.tap(reload);
        assertEquals(editor.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());

        // Restores the network info saved before going offline, so the next reload tap fetches the
        // list and hides the reload text.
        shadowOf(cm).setActiveNetworkInfo(online);
        TestSupport.tap(reload);
        waitForImages(5);
        assertEquals(View.INVISIBLE, reload.getVisibility());
    }

    /**
     * A cached list naming only bg3.png. changedCounterRefetchesAndStores relies on bg4.png being
     * absent from it.
     */
    private static final String CACHED = "{\"rootFolder\":\"App/PhotoEditor/Background/Root/\","
            + "\"thumbFolder\":\"App/PhotoEditor/Background/Thumb/\",\"listBackground\":[{\"fileName\":\"bg3.png\"}]}";

    private void openPanel() throws Exception {
        File photo = TestSupport.writeImage(new File(getApplication().getCacheDir(), "p.jpg"), 80, 80, Color.YELLOW);
        Intent intent = new Intent(getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", photo.getAbsolutePath());
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Opening the panel hides the editor's top bar, and apply reverses both changes.
        TestSupport.tap(editor.findViewById(R.id.btn_editor_background));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_background).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.layout_top_photo_editor).getVisibility());
    }

    private ListBackground listBackground() throws Exception {
        // The panel is a private field of the editor, so it is reached by reflection.
        Field field = PhotoEditorActivity.class.getDeclaredField("listBackground");
        field.setAccessible(true);
        return (ListBackground) field.get(editor);
    }

    private RecyclerView waitForImages(int count) {
        RecyclerView images = editor.findViewById(R.id.recycle_list_bkg);
        // Polls until the adapter exists and holds the exact cell count, because the list is
        // filled asynchronously.
        TestSupport.waitUntil(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == count);
        return images;
    }

    /** The full image (128 px) comes from the root folder, not the thumbnail folder (48 px). */
    private void waitForBackgroundWidth(int width) {
        // Also requires a BitmapDrawable before it reads the width, since a colour may still be
        // showing.
        TestSupport.waitUntil(() -> background().getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) background().getDrawable()).getBitmap().getWidth() == width);
    }

    private void tapCell(int list, int position) {
        RecyclerView recycler = editor.findViewById(list);
        // A 50 ms idle lets the RecyclerView lay out its cells. Without it
        // findViewHolderForAdapterPosition can return null and the next line throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        View cell = recycler.findViewHolderForAdapterPosition(position).itemView;
        // The tap goes to the cell's first child rather than the cell itself.
        TestSupport.tap(((ViewGroup) cell).getChildAt(0));
    }

    private ImageView background() {
        return editor.findViewById(R.id.image_editor_background);
    }

    private int workAreaColour() {
        // Assumes the work area's background is a ColorDrawable, which holds once a colour or
        // TRANSPARENT has been set.
        return ((ColorDrawable) editor.findViewById(R.id.frame_work_area).getBackground()).getColor();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, or null if
     * there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counter 3 differs from the saved default 1, so the list is fetched again. The new counter is
     * saved, and the cache now names bg4.png, which CACHED lacked.
     */
    @Test
    public void changedCounterRefetchesAndStores() throws Exception {
        SharePrefUtils.putString("CACHE_LIST_BACKGROUND", CACHED);
        FirebaseRemoteConfig.publish(KEY, 3);
        openPanel();
        waitForImages(5);
        assertEquals(3, SharePrefUtils.getInt("RELOAD_LIST_BACKGROUND", 1));
        assertTrue(SharePrefUtils.getString("CACHE_LIST_BACKGROUND", "").contains("bg4.png"));
    }
}
