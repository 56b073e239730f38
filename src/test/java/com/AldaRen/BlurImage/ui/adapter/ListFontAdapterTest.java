/*
 * Checks ListFontAdapter inside a plain ListView: one row for each file under the fonts asset
 * folder. Each row shows the given preview text, a 1-based number and its own typeface, and
 * clicking a row passes that typeface to the callback once.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.AldaRen.BlurImage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/** The font list shows one preview row per asset font and a tap hands that typeface over. */
@RunWith(RobolectricTestRunner.class)
public class ListFontAdapterTest {

    @Test
    public void listsAssetFontsAndTapAppliesTheTypeface() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Typeface> applied = new ArrayList<>();
        // The callback is applied::add, so every typeface the adapter hands over is collected in
        // order for the assertions.
        ListFontAdapter adapter = new ListFontAdapter(activity, "Hello", applied::add);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);

        // The row count is taken from the asset folder itself, so adding or removing font files
        // needs no change here.
        assertEquals(activity.getAssets().list("fonts").length, adapter.getCount());
        // A null convertView makes the adapter inflate a new row for each position.
        View first = adapter.getView(0, null, list);
        View second = adapter.getView(1, null, list);
        TextView preview = second.findViewById(R.id.txt_name);
        assertEquals("Hello", preview.getText().toString());
        // Numbering is 1-based with a trailing period, so position 1 shows "2.".
        assertEquals("2.", ((TextView) second.findViewById(R.id.txtStt)).getText().toString());
        // Two rows hold different Typeface objects, so each row previews its own font.
        assertNotSame(((TextView) first.findViewById(R.id.txt_name)).getTypeface(), preview.getTypeface());

        // Clicking the row view itself triggers the hand-over, and the callback gets the very
        // object set on that row's preview.
        second.performClick();
        assertEquals(1, applied.size());
        assertSame(preview.getTypeface(), applied.get(0));
    }
}
