// Stand-in for GPUImage for Android 1.x GPUImageFalseColorFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Maps luminance from the first colour (dark) to the second (light); colours in 0..1. */
public class GPUImageFalseColorFilter extends GPUImageFilter {
    private final float[] first;
    private final float[] second;

    public GPUImageFalseColorFilter(float firstRed, float firstGreen, float firstBlue,
                                    float secondRed, float secondGreen, float secondBlue) {
        first = new float[]{firstRed, firstGreen, firstBlue};
        second = new float[]{secondRed, secondGreen, secondBlue};
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float[] m = new float[20];
        for (int i = 0; i < 3; i++) {
            float d = second[i] - first[i];
            m[i * 5] = 0.2125f * d;
            m[i * 5 + 1] = 0.7154f * d;
            m[i * 5 + 2] = 0.0721f * d;
            m[i * 5 + 4] = first[i] * 255f;
        }
        m[18] = 1f;
        return new ColorMatrix(m);
    }
}
