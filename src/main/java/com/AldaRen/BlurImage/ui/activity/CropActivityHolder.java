/*
 * Wraps one CropActivity reference, set once in the constructor and final afterwards.
 */
package com.AldaRen.BlurImage.ui.activity;

/**
 * The CropActivity holder that CropActivityCloseAdsListener reads as parent.activity.
 */
class CropActivityHolder {
    final CropActivity activity;

    CropActivityHolder(CropActivity activity) {
        this.activity = activity;
    }
}
