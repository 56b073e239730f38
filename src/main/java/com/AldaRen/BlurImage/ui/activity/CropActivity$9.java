package com.AldaRen.BlurImage.ui.activity;

/**
 * The CropActivity owner that CropActivityCloseAdsListener reads as parent.activity (to be joined
 * into CropActivity).
 */
class CropActivity$9 {
    final CropActivity activity;

    CropActivity$9(CropActivity activity) {
        this.activity = activity;
    }
}
