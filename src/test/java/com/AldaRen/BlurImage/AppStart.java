/*
 * Walks the app from its launcher screen through up to five activities in Robolectric, following
 * each one's next started activity. For each screen it records a screenshot and prints the visible
 * texts, so the output shows which screens the start path reaches.
 */
package com.AldaRen.BlurImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.AldaRen.BlurImage.ui.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part only. Launches the launcher activity as Android would, lets the
 * splash hand over, and writes a PNG and the visible texts of each screen it reaches under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Stops after five screens, or as soon as a screen starts no activity with a component.
        for (int screen = 0; activity != null && screen < 5; screen++) {
            // A short idle first lets the new screen lay out before it is drawn.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
            show(activity, screen);
            // Three seconds of looper time lets delayed hand-overs such as a splash timer fire.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            // Skips implicit intents, which have no component and could not be built as an
            // activity here.
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            // Builds the next activity with the started intent, so its extras reach onCreate as on
            // a device.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        File png = new File("target/start", screen + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        // Needs a laid-out decor view, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Prints only shown, non-empty texts, depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
