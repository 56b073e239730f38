// Stand-in for GPUImage for Android 1.x GPUImageSaturationFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** 0 is grey, 1 leaves the image unchanged, 2 doubles the saturation. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        // Android's saturation weights differ slightly from the library's luminance weights.
        m.setSaturation(saturation);
        return m;
    }
}
