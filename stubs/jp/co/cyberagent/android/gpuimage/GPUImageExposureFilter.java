// Stand-in for GPUImage for Android 1.x GPUImageExposureFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Multiplies r, g and b by 2^exposure; 0 leaves the image unchanged. */
public class GPUImageExposureFilter extends GPUImageFilter {
    private float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return scaleOffset((float) Math.pow(2, exposure), 0f);
    }
}
