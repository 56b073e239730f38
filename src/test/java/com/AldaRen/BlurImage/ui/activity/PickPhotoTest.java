/*
 * Robolectric tests that walk the menu's Photo Blur and Photo Collage buttons through
 * PickImageExtendsActivity and into PhotoEditorActivity, checking the extras passed at each step
 * and the editor screen those extras build. Each test first writes image files into the public
 * Pictures folder, because that is what the picker's grid lists. pickThroughMenu then clicks the
 * menu button and builds the picker from the captured start intent. It taps the grid cells, hands
 * the picker's result back to the menu and returns the intent the menu used to start the editor.
 * The tests finally build the editor from that intent and inspect its views.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.TestSupport;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's Photo Blur and Photo Collage through the picker into the editor. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    @Test
    public void photoBlurOpensEditorWithPickedPhoto() throws Exception {
        // A single 200x100 red image, so the picker lists exactly one cell. The width 200 is later
        // read back from the editor's bitmap to show that this file was loaded.
        String photo = TestSupport.writeImage(new File(pictures(), "blur.jpg"), 200, 100, Color.RED).getAbsolutePath();
        // The action expected for Photo Blur is 1. In that mode tapping the single cell is enough
        // to finish the picker, so pickThroughMenu clicks no confirm button.
        Intent editor = pickThroughMenu(R.id.linear_photo_blur, 1, 1);
        assertEquals(TypePhotoEditor.PHOTO_EDITOR, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        assertEquals(photo, editor.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));

        // The editor is built from the exact intent the menu started, so it receives the extras
        // checked just above.
        PhotoEditorActivity edit = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        // A width of 200 means the editor shows the picked file at its own width. The background
        // image and the crop button are also present in the blur mode.
        assertEquals(200, bitmapWidth(edit, R.id.image_editor_photo));
        assertNotNull(((ImageView) edit.findViewById(R.id.image_editor_background)).getDrawable());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_editor_crop).getVisibility());
    }

    @Test
    public void photoCollageOpensEditorWithGridOfPicks() throws Exception {
        // Three 40x40 images, so the picker's grid holds three cells and all three are picked.
        for (int i = 0; i < 3; i++) {
            TestSupport.writeImage(new File(pictures(), "c" + i + ".png"), 40, 40, Color.BLUE);
        }
        // Collage asks for action 0, the mode in which picks collect until the confirm view is
        // clicked (see pickThroughMenu).
        Intent editor = pickThroughMenu(R.id.linear_photo_collage, 0, 3);
        assertEquals(TypePhotoEditor.PHOTO_COLLAGE, editor.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR"));
        // The grid style equals the number of photos picked, here 3.
        assertEquals(3, editor.getIntExtra("BUNDLE_KEY_GRID_STYLE", 0));
        ArrayList<String> picks = editor.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK");
        assertEquals(3, picks.size());

        PhotoEditorActivity edit = Robolectric.buildActivity(PhotoEditorActivity.class, editor).setup().get();
        // Three photos are laid out as two rows, the first holding two cells and the second one,
        // and the lone cell still shows a drawable.
        LinearLayout collage = edit.findViewById(R.id.layout_editor_collage);
        assertEquals(2, collage.getChildCount());
        assertEquals(2, ((ViewGroup) collage.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) collage.getChildAt(1)).getChildCount());
        assertNotNull(((ImageView) ((ViewGroup) collage.getChildAt(1)).getChildAt(0)).getDrawable());
        // The crop button is hidden in collage mode, unlike the blur case above.
        assertEquals(View.GONE, edit.findViewById(R.id.btn_editor_crop).getVisibility());
    }

    /** Taps the menu button, picks the first count photos in the picker and returns the editor intent. */
    private static Intent pickThroughMenu(int button, int action, int count) {
        // setup() runs the menu through create, start and resume so its buttons are laid out and
        // clickable.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(button).performClick();
        // Capturing the for-result intent gives both the extras to check and the request to match
        // when the result is delivered back at the end.
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getIntExtra(PickImageExtendsActivity.KEY_ACTION, -1));

        PickImageExtendsActivity picker = Robolectric.buildActivity(PickImageExtendsActivity.class, started.intent).setup().get();
        // The first child of the content frame is the picker's root layout. The grid is taken to
        // be its last child and the confirm view its first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = (GridView) root.getChildAt(root.getChildCount() - 1);
        // The grid must list exactly count images, so the Pictures folder may hold only the files
        // the calling test wrote.
        assertEquals(count, grid.getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            // Items are clicked by position with a null view, using the position as the id as
            // well.
            grid.performItemClick(null, i, i);
        }
        // Only the multi-pick action (0) needs the confirm click. With action 1 the assertion
        // below shows that the cell taps alone finished the picker.
        if (action == 0) {
            root.getChildAt(0).performClick();
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Hands the picker's RESULT_OK intent to the menu as the answer to the captured request.
        // This is what makes the menu start the editor.
        shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The editor is started with a plain startActivity, not for a result.
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** The picker lists the image files under the Pictures folder. */
    static File pictures() {
        // This shared public folder is how the tests feed images to the picker.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Assumes the view is an ImageView whose drawable is a BitmapDrawable. Any other drawable type
     * throws ClassCastException.
     */
    static int bitmapWidth(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }
}
