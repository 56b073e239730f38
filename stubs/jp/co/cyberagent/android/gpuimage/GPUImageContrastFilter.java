// Stand-in for GPUImage for Android 1.x GPUImageContrastFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** (c - 0.5) * contrast + 0.5; 1.0 leaves the image unchanged. */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return scaleOffset(contrast, 0.5f - 0.5f * contrast);
    }
}
