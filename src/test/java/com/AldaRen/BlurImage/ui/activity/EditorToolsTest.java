/*
 * Drives the photo editor through its crop, effect and save tools under Robolectric with native
 * graphics, checking that each tool's result replaces the shown photo. runTool taps a button,
 * checks the request code of the activity the editor started, and builds that activity from the
 * started intent. The test then works the tool, and handBack waits for it to finish and feeds its
 * result code and intent back into the editor. photo() reads the bitmap the editor shows, so each
 * step's assertion sees what the previous tool handed back. The steps must run in this order:
 * crop, then effects on the crop's temporary file, then save.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.renrenix.FilterEffectsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The editor's crop, effect and save tools, each joined to the real screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    /**
     * The editor under test. The test method sets it before runTool, handBack or photo is called,
     * and all three read it.
     */
    private PhotoEditorActivity editor;

    /** Taps the tool, runs the screen it started for a result, and hands that result back to the editor. */
    private <T extends Activity> T runTool(int button, int requestCode, Class<T> screen) {
        TestSupport.tap(editor.findViewById(button));
        // If the tap started nothing this is null, and the request-code check below fails with a
        // NullPointerException rather than a mismatch.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // Building the tool from the intent the editor sent means the tool sees exactly the extras
        // the editor put in, which the test then checks.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private void handBack(Activity tool) {
        // Tools finish on their own after apply, so the result code and intent are final only once
        // isFinishing is true; reading them earlier could hand back an unset result.
        TestSupport.waitUntil(tool::isFinishing);
        Intent started = tool.getIntent();
        // The tool's own starting intent is passed as the original request, so the editor's result
        // handler gets the request code it started the tool with.
        shadowOf(editor).receiveResult(started, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
    }

    private Bitmap photo() {
        // Assumes the editor's photo view holds a BitmapDrawable; any other drawable makes the
        // cast throw.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image_editor_photo)).getDrawable()).getBitmap();
    }

    @Test
    public void cropAndEffectResultsBecomeThePhotoAndSaveOpensTheSavedScreen() throws Exception {
        TestSupport.grantStorage();
        new File(AppConst.TEMP_PHOTO).mkdirs(); // MenuActivity makes the hidden temp folder at start
        // A 200 by 100 solid red image: one rotation should leave the editor showing 100 by 200,
        // and Invert should turn the red into near-zero red with high green and blue.
        File source = TestSupport.writeImage(new File(getApplication().getCacheDir(), "editor.jpg"), 200, 100, Color.RED);
        Intent open = new Intent(getApplication(), PhotoEditorActivity.class)
                .putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_EDITOR)
                .putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", source.getPath());
        editor = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().get();

        CropActivity crop = runTool(R.id.btn_editor_crop, RequestCode.CROP, CropActivity.class);
        assertEquals(Uri.fromFile(source), crop.getIntent().getParcelableExtra(CropActivity.BUNDLE_KEY_URI_CROP));
        // One rotate is a quarter turn, which is why width and height swap in the assertions after
        // the hand-back.
        TestSupport.tap(crop.cropRotate);
        TestSupport.tap(crop.cropApply);
        handBack(crop);
        assertEquals(100, photo().getWidth());
        assertEquals(200, photo().getHeight());

        FilterEffectsActivity effects = runTool(R.id.btn_editor_effect, RequestCode.SAVE_EFFECT, FilterEffectsActivity.class);
        // The effects screen works on the crop's temporary PNG beside TEMP_PHOTO, not on the
        // original source, so the inverted result keeps the rotation.
        assertEquals(AppConst.TEMP_PHOTO + ".cropTmp.png",
                effects.getIntent().getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH));
        LinearLayout list = effects.findViewById(R.id.listEffect);
        // The effect entries are filled in over time; the loop below can only find Invert once all
        // twelve are present.
        TestSupport.waitUntil(() -> list.getChildCount() == 12);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by shown title. If no entry reads Invert, nothing is clicked and the pixel
            // check below fails.
            if ("Invert".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.effects_title)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        effects.findViewById(R.id.effectApply).performClick();
        handBack(effects);
        // (50, 100) lies inside the rotated 100 by 200 photo. Inverting pure red 0xFFFF0000 gives
        // 0xFF00FFFF, and the bounds allow some drift from the JPEG source.
        int pixel = photo().getPixel(50, 100);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 40 && Color.green(pixel) > 200 && Color.blue(pixel) > 200);

        // Cleared first so the final assertion proves that saving sets the gallery's reload flag.
        PhotoGalleryActivity.FILE_CHANGED = false;
        // listFiles returns null when the folder does not exist yet; the count check below treats
        // that as zero files.
        File[] before = new File(AppConst.PATH_FILE_SAVE_PHOTO).listFiles();
        TestSupport.tap(editor.findViewById(R.id.btn_editor_save));
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SavedPhotoActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(saved.getStringExtra(SavedPhotoActivity.BUNDLE_KEY_PATH_FILE_SAVED));
        assertEquals(new File(AppConst.PATH_FILE_SAVE_PHOTO), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg") && file.length() > 0);
        // Exactly one more file than before: the save adds a file and does not replace one.
        assertEquals((before == null ? 0 : before.length) + 1, file.getParentFile().listFiles().length);
        assertTrue(PhotoGalleryActivity.FILE_CHANGED);
    }
}
