// Stand-in for GPUImage for Android 1.x GPUImageMonochromeFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

/** Luminance tinted with one colour ({r, g, b} in 0..1), mixed with the original by intensity. */
public class GPUImageMonochromeFilter extends GPUImageColorMatrixFilter {
    public GPUImageMonochromeFilter(float intensity, float[] color) {
        // The library overlay-blends luminance with the colour, while this stub multiplies the
        // two.
        super(intensity, new float[]{
                0.2125f * color[0], 0.7154f * color[0], 0.0721f * color[0], 0,
                0.2125f * color[1], 0.7154f * color[1], 0.0721f * color[1], 0,
                0.2125f * color[2], 0.7154f * color[2], 0.0721f * color[2], 0,
                0, 0, 0, 1});
    }
}
