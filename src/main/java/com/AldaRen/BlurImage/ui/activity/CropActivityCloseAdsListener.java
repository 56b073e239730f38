/*
 * Ad callback that reaches CropActivity through a CropActivityHolder. When the ad closes, it
 * returns the crop path to the caller and clears the not-touchable window flag so the window
 * accepts touches again. Load events are ignored.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.view.WindowManager;

import mylibsutil.myinterface.OnAdsListener;

class CropActivityCloseAdsListener implements OnAdsListener {
    final CropActivityHolder parent;

    CropActivityCloseAdsListener(CropActivityHolder parent) {
        this.parent = parent;
    }

    @Override
    public void OnLoaded() {

    }

    @Override
    public void OnLoadFail() {

    }

    @Override
    public void OnCloseAds() {
        parent.activity.returnActivity();
        parent.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
