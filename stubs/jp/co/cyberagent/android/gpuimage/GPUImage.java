// Stand-in for GPUImage for Android 1.x GPUImage (GL renderer not rebuilt): holds the image and the filter,
// and applies the filter on the CPU as a colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GPUImage {
    /** How the image fits the view; CENTER_INSIDE shows the whole image, scaled to fit. */
    public enum ScaleType { CENTER_INSIDE }

    private final View view;
    Bitmap bitmap;
    GPUImageFilter filter = new GPUImageFilter();

    GPUImage(View view) {
        this.view = view;
    }

    /** Redraws the view that shows this image (safe from any thread). */
    public void requestRender() {
        view.postInvalidate();
    }

    /** A new bitmap of the image's size with the current filter applied; null when no image is set. */
    public Bitmap getBitmapWithFilterApplied() {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint());
        return out;
    }

    Paint paint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        return paint;
    }
}
