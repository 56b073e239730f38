/*
 * Tests SavedPhotoActivity in one ordered flow. It checks that the screen shows the saved image
 * and its path. Each share button first reports the app as not installed, and once a matching
 * share activity is registered it starts ACTION_SEND aimed at that package with a FileProvider
 * URI. The "more" button opens a chooser, the wallpaper button sets the photo through
 * WallpaperShadow, and the two "try it" buttons lead to the frame picker (then the editor) and to
 * the menu. The steps share a single activity and its shadow, and getNextStartedActivity consumes
 * queued intents, so each check reads only the start caused by the tap just before it.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The saved-photo screen's photo, path, share, wallpaper and "try it" buttons. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.AldaRen.BlurImage.WallpaperShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotoTest {
    @Test
    public void showsPhotoAndPathAndEachButtonStartsItsScreen() throws Exception {
        // Under this test's external storage, which the FileProvider's external-path root follows (AppConst is fixed
        // per sandbox at the first test's folder).
        File photo = TestSupport.writeImage(new File(Environment.getExternalStorageDirectory(), "PhotoEditor/MyPhotos/saved.jpg"), 64, 48, Color.GREEN);
        // The only input the screen needs is the saved file's path, passed under
        // BUNDLE_KEY_PATH_FILE_SAVED.
        Intent open = new Intent(getApplication(), SavedPhotoActivity.class)
                .putExtra(SavedPhotoActivity.BUNDLE_KEY_PATH_FILE_SAVED, photo.getPath());
        SavedPhotoActivity saved = Robolectric.buildActivity(SavedPhotoActivity.class, open).setup().get();
        ShadowActivity shadow = shadowOf(saved);
        // The screen's fields are read directly: the path text must match the file path, and the
        // decoded bitmap must have the file's 64 px width.
        assertEquals(photo.getPath(), saved.textPhotoPath.getText().toString());
        assertEquals(64, ((BitmapDrawable) saved.imagePhotoSaved.getDrawable()).getBitmap().getWidth());

        // Makes com.example.sms the default SMS app, which is packages[2], the target of the
        // default-message button.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        // buttons and packages are parallel arrays: buttons[i] shares to packages[i].
        int[] buttons = {R.id.btnShareFacebook, R.id.btnShareInstagram, R.id.btnShareMessageDefault,
                R.id.btnShareGooglePlus, R.id.btnShareMessageFacebook, R.id.btnShareTwitter};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.example.sms",
                "com.google.android.apps.plus", "com.facebook.orca", "com.twitter.android"};
        String notInstalled = saved.getString(R.string.screens_message_app_not_installed);
        // First pass, with nothing able to handle the share: every button shows the "not
        // installed" toast and starts nothing. The reset before each tap ensures the latest toast
        // comes from that tap.
        for (int id : buttons) {
            ShadowToast.reset();
            TestSupport.tap(saved.findViewById(id));
            assertEquals(notInstalled, ShadowToast.getTextOfLatestToast());
            assertNull(shadow.getNextStartedActivity());
        }
        for (int i = 0; i < buttons.length; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = packages[i];
            info.activityInfo.name = packages[i] + ".Share";
            shadowOf(saved.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(packages[i]), info);
            TestSupport.tap(saved.findViewById(buttons[i]));
            Intent share = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared file goes out as a content URI whose authority is the app package plus
            // ".fileprovider".
            assertEquals(saved.getPackageName() + ".fileprovider", stream.getAuthority());
        }
        // The "more" button names no package and instead wraps an ACTION_SEND intent in a system
        // chooser.
        TestSupport.tap(saved.btnShareMessageMore);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // WallpaperShadow stands in for WallpaperManager (Robolectric 4.18.1's own shadow cannot load on SDK 35):
        // the screen sets the saved photo as the wallpaper and reports it.
        TestSupport.tap(saved.btnSetLiveWallpaper);
        assertEquals(saved.getString(R.string.screens_message_wallpaper_set), ShadowToast.getTextOfLatestToast());
        // The wallpaper received the saved photo, since its width equals the file's 64 px. The
        // screen stays open afterwards.
        assertEquals(64, com.AldaRen.BlurImage.WallpaperShadow.wallpaper.getWidth());
        assertFalse(saved.isFinishing());

        TestSupport.tap(saved.btnTryItOutPhotoFrame);
        // The frame button starts PhotoFrameActivity for a result under PHOTO_FRAMES_SCREEN.
        // MENU_GO_PHOTO_FRAME is read with a default of true, so the assertion shows false was put
        // explicitly.
        ShadowActivity.IntentForResult frames = shadow.getNextStartedActivityForResult();
        assertEquals(RequestCode.PHOTO_FRAMES_SCREEN, frames.requestCode);
        assertEquals(PhotoFrameActivity.class.getName(), frames.intent.getComponent().getClassName());
        assertFalse(frames.intent.getBooleanExtra(PhotoFrameActivity.MENU_GO_PHOTO_FRAME, true));
        // Returning a frame path makes this screen open the editor in PHOTO_FRAME mode, carrying
        // that path as BUNDLE_KEY_PATH_FILE_FRAME.
        shadow.receiveResult(frames.intent, Activity.RESULT_OK, new Intent().putExtra("BUNDLE_KEY_FRAME_PATH", photo.getPath()));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(TypePhotoEditor.PHOTO_FRAME, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(photo.getPath(), editor.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"));

        // The collage button opens the menu with BUNDLE_KEY_GOTO_PHOTO_COLLAGE set and finishes
        // this screen, unlike the wallpaper button.
        TestSupport.tap(saved.btnTryItOutPhotoCollage);
        Intent menu = shadow.getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("BUNDLE_KEY_GOTO_PHOTO_COLLAGE", false));
        assertTrue(saved.isFinishing());
    }
}
