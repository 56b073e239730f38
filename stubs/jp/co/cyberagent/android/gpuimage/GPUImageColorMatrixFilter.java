// Stand-in for GPUImage for Android 1.x GPUImageColorMatrixFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** A 4x4 colour matrix (row-major: output r, g, b, a over input r, g, b, a) mixed with the original by intensity. */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final float[] colorMatrix;
    private float intensity;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            System.arraycopy(colorMatrix, row * 4, m, row * 5, 4);
        }
        return mix(m, intensity);
    }
}
