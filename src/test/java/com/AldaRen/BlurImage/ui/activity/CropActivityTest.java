/*
 * Drives CropActivity against a 200 by 100 red image. Two crops on a granted device are checked by
 * the saved file's size and pixels. One save without storage walks the retry dialog, the settings
 * dialog and finally a granted result. result is the shared check that the activity finished with
 * RESULT_OK and the fixed temp path.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** CropActivity and its storage-permission branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private File image;

    @Before
    public void setUp() throws Exception {
        new File(AppConst.TEMP_PHOTO).mkdirs(); // MenuActivity makes the hidden temp folder at start
        // A 2:1 red image, so ratio, rotation and oval cuts show in the output size and pixels.
        image = TestSupport.writeImage(new File(getApplication().getCacheDir(), "crop.png"), 200, 100, Color.RED);
    }

    private CropActivity open() {
        Intent intent = new Intent(getApplication(), CropActivity.class).putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(image));
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // Waits for the ratio list to hold its one row and be laid out, so taps land on measured
        // views.
        TestSupport.waitUntil(() -> activity.listRatio.getChildCount() == 1 && activity.listRatio.getWidth() > 0);
        return activity;
    }

    private static void tapRatio(CropActivity activity, String label) {
        // All ratio buttons sit in the first child row; labels are matched on the nameRatio text.
        ViewGroup row = (ViewGroup) activity.listRatio.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (label.equals(((TextView) row.getChildAt(i).findViewById(R.id.nameRatio)).getText().toString())) {
                TestSupport.tap(row.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no ratio " + label);
    }

    private static Bitmap result(CropActivity activity) {
        // Saving finishes the activity, so finishing marks the result as ready.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("BUNDLE_KEY_PATH_FILE_CROP");
        assertEquals(AppConst.TEMP_PHOTO + ".cropTmp.png", path);
        return BitmapFactory.decodeFile(path);
    }

    @Test
    public void ratioRotateOvalAndFreeCropsReturnTheFile() {
        TestSupport.grantStorage();
        CropActivity activity = open();
        assertEquals(13, ((ViewGroup) activity.listRatio.getChildAt(0)).getChildCount());
        tapRatio(activity, "3 : 4");
        TestSupport.tap(activity.cropRotate); // 100 x 200 now, window 3 : 4 across its width
        TestSupport.tap(activity.cropApply);
        Bitmap rotated = result(activity);
        // After rotation the image is 100 wide, and the 3:4 window across that width leaves about
        // 133 pixels of height.
        assertEquals(100, rotated.getWidth());
        assertEquals(0.75f, rotated.getWidth() / (float) rotated.getHeight(), 0.01f);

        activity = open();
        TestSupport.tap(activity.cropOval);
        tapRatio(activity, "1 : 1");
        // Custom crop after 1:1 yields the whole 200x100 image, as the size checks below show.
        TestSupport.tap(activity.btnCustomCrop);
        TestSupport.tap(activity.cropApply);
        Bitmap oval = result(activity);
        assertEquals(200, oval.getWidth());
        assertEquals(100, oval.getHeight());
        // The centre stays red inside the oval.
        assertTrue(Color.red(oval.getPixel(100, 50)) > 200);
        assertEquals(0, Color.alpha(oval.getPixel(2, 2))); // the corners outside the oval are transparent
    }

    @Test
    public void withoutStorageItAsksAgainOrOffersSettingsAndSavesOnceGranted() {
        // No grantStorage here, so tapping apply has to request the permission instead of saving.
        CropActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        TestSupport.tap(activity.cropApply);
        TestSupport.waitUntil(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(RequestCode.SAVE_PHOTO, shadow.getLastRequestedPermission().requestCode);
        String[] perms = {WRITE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With a rationale due, the denial shows the retry dialog, and its positive button must
        // issue a fresh request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        activity.onRequestPermissionsResult(RequestCode.SAVE_PHOTO, perms, denied);
        // Kept to prove the retry makes a new request object rather than leaving the old one last.
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(RequestCode.SAVE_PHOTO, shadow.getLastRequestedPermission().requestCode);

        // Without a rationale, the denial is treated as permanent and the dialog offers the app's
        // settings page.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        activity.onRequestPermissionsResult(RequestCode.SAVE_PHOTO, perms, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Opening settings leaves the activity open to take a later result.
        assertFalse(activity.isFinishing());

        TestSupport.grantStorage();
        // A granted result for the same request code saves at once and finishes with the full 200
        // pixel width.
        activity.onRequestPermissionsResult(RequestCode.SAVE_PHOTO, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(200, result(activity).getWidth());
    }
}
