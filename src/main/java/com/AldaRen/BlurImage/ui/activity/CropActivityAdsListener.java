/*
 * Ad callback for CropActivity: when an ad finishes loading, it resets the activity to a new
 * rectangular crop fragment. Load failure and ad close are ignored.
 */
package com.AldaRen.BlurImage.ui.activity;

import com.AldaRen.BlurImage.ui.components.crop.CropPreset;

import mylibsutil.myinterface.OnAdsListener;

class CropActivityAdsListener implements OnAdsListener {

    final CropActivity activity;

    CropActivityAdsListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLoaded() {
        activity.setMainFragmentByPreset(CropPreset.RECT);
    }

    @Override
    public void OnLoadFail() {

    }

    @Override
    public void OnCloseAds() {

    }
}
