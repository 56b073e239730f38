/*
 * Lets the tests drive the paused main looper by hand. idle runs what is due, and waitUntil
 * alternates idling with short sleeps until a condition holds. tap and writeImage build input from
 * inside the test.
 */
package com.AldaRen.BlurImage;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers the tests share: running the main looper, waiting for other threads, taps and image files. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        // Runs tasks due now without moving the clock, so delayed tasks stay queued.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (without moving the clock) until done holds, while Glide, Retrofit or a worker finish. */
    public static void waitUntil(BooleanSupplier done) {
        // Uses a wall-clock deadline of 15 seconds, since the looper clock does not move here.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            // Checked after each idle, so work that the idle posted is counted.
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Gives background threads time before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A finger down and up inside the view, which is what the app's touch-scale buttons listen for. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events hit (1, 1) in view coordinates, inside any view wider and taller than one
        // pixel; the up comes 50 ms after the down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public static void grantStorage() {
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a solid-colour image, PNG or JPEG by the file's extension. */
    public static File writeImage(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; PNG ignores it.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
