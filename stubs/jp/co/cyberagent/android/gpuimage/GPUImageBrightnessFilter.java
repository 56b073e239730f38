// Stand-in for GPUImage for Android 1.x GPUImageBrightnessFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Adds brightness (-1..1) to r, g and b; 0 leaves the image unchanged. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        return scaleOffset(1f, brightness);
    }
}
