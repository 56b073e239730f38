// Stand-in for GPUImage for Android 1.x GPUImageColorInvertFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    @Override
    public ColorMatrix getColorMatrix() {
        return scaleOffset(-1f, 1f);
    }
}
