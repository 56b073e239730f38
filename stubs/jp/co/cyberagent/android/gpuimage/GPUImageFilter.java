// Stand-in for GPUImage for Android 1.x GPUImageFilter (GL shaders not rebuilt): a filter is a colour matrix applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Pass-through filter (identity); subclasses return their own colour matrix. */
public class GPUImageFilter {
    public GPUImageFilter() {
    }

    /** The colour transform this filter applies, read each time the image is drawn. */
    public ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }

    /** Same scale for r, g, b plus an offset in 0..1 colour units. */
    static ColorMatrix scaleOffset(float scale, float offset) {
        float o = offset * 255f;
        return new ColorMatrix(new float[]{
                scale, 0, 0, 0, o,
                0, scale, 0, 0, o,
                0, 0, scale, 0, o,
                0, 0, 0, 1, 0});
    }

    /** identity * (1 - intensity) + matrix * intensity, for a 4x5 ColorMatrix array. */
    static ColorMatrix mix(float[] m, float intensity) {
        float[] out = new ColorMatrix().getArray();
        for (int i = 0; i < 20; i++) {
            out[i] = out[i] * (1f - intensity) + m[i] * intensity;
        }
        return new ColorMatrix(out);
    }
}
