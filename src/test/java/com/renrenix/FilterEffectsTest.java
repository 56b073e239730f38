/*
 * Tests FilterEffectsActivity on a 40×20 solid-colour PNG: each test waits for the 12 effect rows
 * and finds a row by its title. Lock state comes from an EFFECTS_LOCK JSON in SharePrefUtils,
 * which the first run writes from the defaults and later runs read instead. Clicks are checked
 * through the lock and selected markers and the strength seek bar. Private fields (mFilterAdjuster
 * and mFilter on the activity, filter on a row) are read by reflection to tell whether a pick
 * switched the filter.
 */
package com.renrenix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AldaRen.BlurImage.AreaSupport;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.TestSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.util.SharePrefUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** FilterEffectsActivity and the rules it rests on: the lock cache and when a pick switches the filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterEffectsTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Storage access is granted first, since the activity loads the photo from the path it is
        // given.
        TestSupport.grantStorage();
        // The colour is solid and far from black, so a black pixel after Apply can only come from
        // the brightness filter.
        photo = TestSupport.writeImage(new File(getApplication().getCacheDir(), "effect.png"), 40, 20, Color.rgb(200, 120, 60));
    }

    private FilterEffectsActivity open() {
        Intent intent = new Intent(getApplication(), FilterEffectsActivity.class)
                .putExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH, photo.getPath())
                .putExtra("BUNDLE_KEY_ANALYTICS_TRACKING_ID", "test");
        FilterEffectsActivity activity = Robolectric.buildActivity(FilterEffectsActivity.class, intent).setup().get();
        LinearLayout list = activity.findViewById(R.id.listEffect);
        // The rows are added asynchronously, so the test waits until all 12 exist before
        // returning.
        TestSupport.waitUntil(() -> list.getChildCount() == 12);
        return activity;
    }

    /**
     * Rows are matched by their title text. An unknown title fails with an AssertionError naming
     * it, rather than a NullPointerException.
     */
    private static LayoutEffects effect(Activity activity, String title) {
        LinearLayout list = activity.findViewById(R.id.listEffect);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.effects_title)).getText().toString())) {
                return (LayoutEffects) child;
            }
        }
        throw new AssertionError("no effect " + title);
    }

    private static int visibility(View effect, int id) {
        return effect.findViewById(id).getVisibility();
    }

    /**
     * getDeclaredField only sees fields declared on the runtime class itself, not on its
     * superclasses. A missing name throws NoSuchFieldException.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void lockedStaysLockedStrengthAdjustsAndApplyReturnsTheFilteredJpeg() {
        FilterEffectsActivity activity = open();
        View seekLayout = activity.findViewById(R.id.layoutSeekBar);
        SeekBar seekBar = activity.findViewById(R.id.seekBarAdjusterEffect);
        TextView percent = activity.findViewById(R.id.txtPercentageAdjuster);

        LayoutEffects blue = effect(activity, "Blue");
        // Blue is locked by default, so the click tries a rewarded-video unlock. Since no video
        // loads, it stays locked and unselected, and the busy toast appears.
        blue.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // no rewarded video loads
        assertEquals(View.VISIBLE, visibility(blue, R.id.effects_lock));
        assertEquals(View.GONE, visibility(blue, R.id.effects_selected));
        assertEquals(activity.getString(R.string.text_video_system_busy), ShadowToast.getTextOfLatestToast());
        // Offline, the same click shows the no-network toast instead of trying the video.
        AreaSupport.offline();
        blue.performClick();
        assertEquals(activity.getString(R.string.message_not_connect_network), ShadowToast.getTextOfLatestToast());

        LayoutEffects mono = effect(activity, "Mono");
        mono.performClick();
        assertEquals(View.VISIBLE, visibility(mono, R.id.effects_selected));
        // The original button clears the selection and hides the seek bar with INVISIBLE, which
        // keeps its space in the layout.
        activity.findViewById(R.id.relative_original).performClick();
        assertEquals(View.GONE, visibility(mono, R.id.effects_selected));
        assertEquals(View.INVISIBLE, seekLayout.getVisibility());

        effect(activity, "Bright").performClick();
        assertEquals(View.VISIBLE, seekLayout.getVisibility());
        // Bright opens at 60%, and the label follows the seek bar: progress 0 shows "0%".
        assertEquals("60%", percent.getText().toString());
        seekBar.setProgress(0); // brightness -1: black
        assertEquals("0%", percent.getText().toString());

        activity.findViewById(R.id.effectApply).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);
        // The result is a JPEG written next to TEMP_PHOTO and returned under the same key the
        // input path came in with.
        assertEquals(AppConstEffects.TEMP_PHOTO + ".ImageEffect.jpg", path);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(40, saved.getWidth());
        int pixel = saved.getPixel(20, 10);
        // JPEG is lossy, so each channel is checked against 16 rather than 0. The hex value of the
        // pixel is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) < 16 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void lockCacheIsWrittenOnFirstRunAndReadInsteadOfTheDefaults() {
        open();
        // After the first open, the lock list is stored. Only Blue, Duotone and Vintage are locked
        // by default.
        ListLock cached = new Gson().fromJson(SharePrefUtils.getString("EFFECTS_LOCK", ""), ListLock.class);
        List<String> locked = new ArrayList<>();
        for (LayoutEffects.UnLock lock : cached.getLocks()) {
            if (lock.isLock) locked.add(lock.name);
        }
        assertEquals("[Blue, Duotone, Vintage]", locked.toString());

        // These indexes follow the stored order, in which Mono is at 0 and Blue at 9.
        cached.getLocks().get(0).isLock = true; // Mono
        cached.getLocks().get(9).isLock = false; // Blue
        SharePrefUtils.putString("EFFECTS_LOCK", new Gson().toJson(cached));
        // The second open reads the edited cache, so Mono now shows a lock and Blue does not.
        FilterEffectsActivity activity = open();
        LayoutEffects mono = effect(activity, "Mono");
        LayoutEffects blue = effect(activity, "Blue");
        assertEquals(View.VISIBLE, visibility(mono, R.id.effects_lock));
        assertEquals(View.GONE, visibility(blue, R.id.effects_lock));
        mono.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the unlock's loading closes
        // Blue, now unlocked, becomes selected, while Mono, still locked after its unlock attempt,
        // is not.
        blue.performClick();
        assertEquals(View.GONE, visibility(mono, R.id.effects_selected));
        assertEquals(View.VISIBLE, visibility(blue, R.id.effects_selected));
    }

    @Test
    public void anotherEffectSwitchesTheSameOneDoesNotAndStrengthShowsOnlyWhenAdjustable() throws Exception {
        FilterEffectsActivity activity = open();
        View seekLayout = activity.findViewById(R.id.layoutSeekBar);
        SeekBar seekBar = activity.findViewById(R.id.seekBarAdjusterEffect);
        LayoutEffects contrast = effect(activity, "Contrast");

        contrast.performClick();
        // The adjuster is kept to compare identity after the next clicks.
        Object adjuster = field(activity, "mFilterAdjuster");
        assertEquals(View.VISIBLE, seekLayout.getVisibility());
        // Contrast opens at 70.
        assertEquals(70, seekBar.getProgress());
        seekBar.setProgress(20);
        contrast.performClick();
        // Clicking the selected effect again keeps the same adjuster object but puts the seek bar
        // back to 70 from the 20 just set.
        assertSame(adjuster, field(activity, "mFilterAdjuster"));
        assertEquals(70, seekBar.getProgress());

        LayoutEffects mono = effect(activity, "Mono");
        mono.performClick();
        // Another effect builds a new adjuster, and the activity's filter becomes that row's own
        // filter instance.
        assertNotSame(adjuster, field(activity, "mFilterAdjuster"));
        assertSame(field(mono, "filter"), field(activity, "mFilter"));
        // Mono takes no strength, so the seek bar is hidden and its progress is 0.
        assertEquals(View.INVISIBLE, seekLayout.getVisibility());
        assertEquals(0, seekBar.getProgress());
        assertEquals(View.GONE, visibility(contrast, R.id.effects_selected));
        assertEquals(View.VISIBLE, visibility(mono, R.id.effects_selected));
    }
}
