/*
 * Defines the fixed catalogue of effects and the slider math behind them. initFilterType fills a
 * FilterList whose parallel lists the screen indexes by effect position. FilterAdjuster then turns
 * a 0 to 100 slider value into the parameter of whichever filter type it wraps. The default
 * strengths are slider values, not filter parameters, and map back onto the constructor values
 * through the same linear range.
 */
package com.renrenix;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * The effects offered on the effects screen, and the mapping of the strength slider (0..100) onto
 * each filter's own parameter.
 */
public class GPUImageFilterTools {

    /**
     * Builds the effect list. Each effect has its own filter class, so picking another effect
     * always switches the filter. A default of -1 means the effect has no strength to adjust.
     */
    public static FilterList initFilterType() {
        // Order matters: the position of each add is the effect's index in every list and in the
        // stored lock list.
        FilterList list = new FilterList();
        list.add("Mono", new GPUImageGrayscaleFilter(), -1, false);
        list.add("Sepia", new GPUImageSepiaFilter(1f), 100, false);
        // Default 70 maps to range(70, 0, 2) = 1.4, the same contrast the constructor sets.
        list.add("Contrast", new GPUImageContrastFilter(1.4f), 70, false);
        // 60 on -1..1 gives -1 + 2 * 0.6 = 0.2, matching the constructor.
        list.add("Bright", new GPUImageBrightnessFilter(0.2f), 60, false);
        list.add("Vivid", new GPUImageSaturationFilter(1.5f), 75, false);
        list.add("Exposure", new GPUImageExposureFilter(0.4f), 60, false);
        // 25 percent of 360 degrees is 90, the constructor's hue.
        list.add("Hue", new GPUImageHueFilter(90f), 25, false);
        list.add("Invert", new GPUImageColorInvertFilter(), -1, false);
        // The slider moves only the red channel: 60 gives 1.2, while green and blue keep 1 and
        // 0.85.
        list.add("Warm", new GPUImageRGBFilter(1.2f, 1f, 0.85f), 60, false);
        // The last three effects start locked (true) and must be unlocked before they can be
        // applied.
        list.add("Blue", new GPUImageMonochromeFilter(1f, new float[]{0.55f, 0.75f, 1f}), 100, true);
        list.add("Duotone", new GPUImageFalseColorFilter(0.1f, 0.05f, 0.3f, 1f, 0.85f, 0.4f), -1, true);
        list.add("Vintage", new GPUImageColorMatrixFilter(1f, new float[]{
                0.9f, 0.5f, 0.1f, 0,
                0.3f, 0.8f, 0.1f, 0,
                0.2f, 0.3f, 0.5f, 0,
                0, 0, 0, 1}), 100, true);
        return list;
    }

    /**
     * Parallel lists: entry i of each belongs to the same effect.
     */
    public static class FilterList {
        /**
         * unlocks and names repeat the same names; all four lists always grow together, so their
         * sizes stay equal.
         */
        public List<LayoutEffects.UnLock> unlocks = new ArrayList<>();
        public List<String> names = new ArrayList<>();
        public List<GPUImageFilter> filters = new ArrayList<>();
        public List<Integer> defaultAdjusters = new ArrayList<>();

        private void add(String name, GPUImageFilter filter, int defaultAdjust, boolean lock) {
            unlocks.add(new LayoutEffects.UnLock(name, lock));
            names.add(name);
            filters.add(filter);
            defaultAdjusters.add(defaultAdjust);
        }
    }

    /**
     * Sets a filter's strength from a slider percentage (0..100).
     */
    public static class FilterAdjuster {
        /**
         * The wrapped filter is changed in place, so every holder of the same instance sees the
         * new strength.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Covers the same filter types as adjust; a new type must be added to both, or the slider
         * and its effect disagree.
         */
        public boolean canAdjust() {
            return filter instanceof GPUImageColorMatrixFilter || filter instanceof GPUImageContrastFilter
                    || filter instanceof GPUImageBrightnessFilter || filter instanceof GPUImageSaturationFilter
                    || filter instanceof GPUImageExposureFilter || filter instanceof GPUImageHueFilter
                    || filter instanceof GPUImageRGBFilter;
        }

        /**
         * Does nothing for filters without a strength.
         */
        public void adjust(int percent) {
            // Percents are not clamped: 150 on contrast gives 0 + 2 * 1.5 = 3.0.
            if (filter instanceof GPUImageColorMatrixFilter) {
                ((GPUImageColorMatrixFilter) filter).setIntensity(range(percent, 0f, 1f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percent, -1f, 1f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percent, 0f, 2f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percent, -2f, 2f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percent, 0f, 360f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percent, 0f, 2f));
            }
        }

        /**
         * Linear map of 0..100 onto start..end, for example range(50, -2, 2) = -2 + 4 * 0.5 = 0.
         */
        private static float range(int percent, float start, float end) {
            return start + (end - start) * percent / 100f;
        }
    }
}
