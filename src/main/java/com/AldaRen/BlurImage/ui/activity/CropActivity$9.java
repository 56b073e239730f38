package com.AldaRen.BlurImage.ui.activity;

/**
 * The CropActivity holder that CropActivityCloseAdsListener reads as parent.activity.
 */
class CropActivity$9 {
    final CropActivity activity;

    CropActivity$9(CropActivity activity) {
        this.activity = activity;
    }
}
