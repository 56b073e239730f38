// Stand-in for GPUImage for Android 1.x GPUImageRGBFilter (GL shader not rebuilt): CPU colour matrix.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

/** Scales each channel; 1, 1, 1 leaves the image unchanged. */
public class GPUImageRGBFilter extends GPUImageFilter {
    private float red;
    /**
     * Green and blue are fixed after construction here, though the library's filter also has
     * setGreen and setBlue.
     */
    private final float green;
    private final float blue;

    public GPUImageRGBFilter(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void setRed(float red) {
        this.red = red;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        ColorMatrix m = new ColorMatrix();
        m.setScale(red, green, blue, 1f);
        return m;
    }
}
