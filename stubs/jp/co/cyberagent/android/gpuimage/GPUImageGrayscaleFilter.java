// Stand-in for GPUImage for Android 1.x GPUImageGrayscaleFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        // Android's saturation weights differ slightly from the library's grey weights.
        m.setSaturation(0f);
        return m;
    }
}
