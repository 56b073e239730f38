// Stand-in for GPUImage for Android 1.x GPUImageView (GL surface not rebuilt): a FrameLayout that draws the image
// through the current filter's colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class GPUImageView extends FrameLayout {
    private final GPUImage gpuImage = new GPUImage(this);
    private final RectF dst = new RectF();

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setImage(final File file) {
        setImage(() -> new FileInputStream(file));
    }

    public void setImage(final Uri uri) {
        setImage(() -> getContext().getContentResolver().openInputStream(uri));
    }

    /** Decodes the image, halving its size until it fits the larger side of the screen. */
    private void setImage(Callable<InputStream> opener) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Both decodes run on the calling thread here, while the library loads file and Uri images
        // in a background task.
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = opener.call()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = opener.call()) {
                gpuImage.bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            gpuImage.bitmap = null;
        }
        requestRender();
    }

    /** CENTER_INSIDE is the only scale type, and onDraw always fits the image that way. */
    public void setScaleType(GPUImage.ScaleType scaleType) {
        requestRender();
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.filter = filter;
        requestRender();
    }

    public void requestRender() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = gpuImage.bitmap;
        if (bitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        dst.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        canvas.drawBitmap(bitmap, null, dst, gpuImage.paint());
    }
}
