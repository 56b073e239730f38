/*
 * Checks the saved-photo gallery grid and the swipeable detail screen against a save folder that
 * setUp resets to three blue 60 by 40 JPEGs. The gallery waits for read permission before filling
 * its grid. It reloads only when the static PhotoGalleryActivity.FILE_CHANGED flag is set, and it
 * closes with a toast once the folder is empty. The detail screen sets that flag when it deletes a
 * photo. The static flag and the folder both outlive a test, so setUp resets both before each one.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Gallery and the photo detail, and the gallery's reload and empty-folder rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryDetailTest {
    /**
     * The files setUp makes, in index order. Tests delete them by index and compare them with what
     * the screens receive.
     */
    private final List<File> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears whatever an earlier test left in the save folder, so every count below starts
        // from exactly three; a null array means the folder does not exist.
        File[] old = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        for (File file : old == null ? new File[0] : old) file.delete();
        for (int i = 0; i < 3; i++) {
            photos.add(TestSupport.writeImage(new File(AppConst.PATH_FILE_SAVE_PHOTO, "p" + i + ".jpg"), 60, 40, Color.BLUE));
        }
        // Static and shared across tests, so it is cleared here before the assertions about when
        // it gets set.
        PhotoGalleryActivity.FILE_CHANGED = false;
    }

    private static ListAdapter grid(PhotoGalleryActivity gallery, int count) {
        // The grid fills after start, so this polls until an adapter exists with the expected
        // count instead of reading it straight away.
        TestSupport.waitUntil(() -> gallery.gridPhoto.getAdapter() != null && gallery.gridPhoto.getAdapter().getCount() == count);
        return gallery.gridPhoto.getAdapter();
    }

    @Test
    public void galleryLoadsAfterReadPermissionAndTapOpensDetail() {
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Without the permission the grid stays empty; loading starts only from
        // onRequestPermissionsResult.
        assertNull(gallery.gridPhoto.getAdapter());

        TestSupport.grantStorage();
        // Delivers a grant for the same request code the activity asked with. The real permission
        // is granted just before, so the load can read the folder.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ListAdapter adapter = grid(gallery, 3);
        assertEquals(4, gallery.gridPhoto.getNumColumns());
        // Clicks position 1. The detail intent must carry that item's path plus the whole list,
        // compared as sets because the test does not fix the grid's order.
        gallery.gridPhoto.performItemClick(null, 1, 1);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((File) adapter.getItem(1)).getAbsolutePath(), detail.getStringExtra("IMAGE_SELECTED"));
        assertEquals(new HashSet<>(photos), new HashSet<>((List<?>) detail.getSerializableExtra("LIST_PHOTO")));
    }

    @Test
    public void galleryReloadsOnlyAfterFileChangedAndClosesWhenTheFolderIsEmpty() throws Exception {
        TestSupport.grantStorage();
        ActivityController<PhotoGalleryActivity> controller = Robolectric.buildActivity(PhotoGalleryActivity.class).setup();
        PhotoGalleryActivity gallery = controller.get();
        ListAdapter first = grid(gallery, 3);
        photos.get(0).delete();
        // A pause and resume with FILE_CHANGED still false must keep the first adapter, even
        // though a file is gone.
        controller.pause().resume();
        Thread.sleep(300); // time for a reload that should not happen
        TestSupport.idle();
        // The same adapter object proves no reload happened, not merely that the count is
        // unchanged.
        assertSame(first, gallery.gridPhoto.getAdapter());

        PhotoGalleryActivity.FILE_CHANGED = true;
        controller.pause().resume();
        grid(gallery, 2);
        // The reload clears the flag, so later resumes do not reload again until something sets
        // it.
        assertFalse(PhotoGalleryActivity.FILE_CHANGED);

        photos.get(1).delete();
        photos.get(2).delete();
        PhotoGalleryActivity.FILE_CHANGED = true;
        controller.pause().resume();
        // With no photos left, the reload finishes the activity and shows the no-photo message
        // instead of an empty grid.
        TestSupport.waitUntil(gallery::isFinishing);
        assertEquals(gallery.getString(R.string.message_no_photo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailStartsAtTappedPhotoSwipesAndDeletesAfterConfirmUntilNoneLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("IMAGE_SELECTED", photos.get(1).getAbsolutePath())
                .putExtra("LIST_PHOTO", new ArrayList<>(photos));
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.pager_photo_detail);
        // Starts at index 1 because IMAGE_SELECTED names the second photo in LIST_PHOTO.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);

        TestSupport.tap(detail.findViewById(R.id.btn_detail_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, so the shown file stays and the gallery flag is not set.
        TestSupport.idle();
        assertTrue(photos.get(2).exists());
        assertFalse(PhotoGalleryActivity.FILE_CHANGED);

        for (int i = 2; i >= 0; i--) { // the shown photo goes, the one before it is shown next
            TestSupport.tap(detail.findViewById(R.id.btn_detail_delete));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idle();
            assertFalse(photos.get(i).exists());
            // Trace: deleting index 2 of 3 leaves 2 pages showing index 1; then 1 page at index 0;
            // deleting the last leaves 0 pages, and Math.max keeps the expected item at 0.
            assertEquals(i, pager.getAdapter().getCount());
            assertEquals(Math.max(i - 1, 0), pager.getCurrentItem());
        }
        // Deleting sets the gallery flag so the gallery reloads on its next resume, and removing
        // the last photo closes the detail screen.
        assertTrue(PhotoGalleryActivity.FILE_CHANGED);
        assertTrue(detail.isFinishing());
    }
}
