/*
 * Holds the saved file path until an ad closes, then hands it back to the activity and lets the
 * window accept touches again; loading and failure do nothing here.
 */
package com.renrenix;

import android.view.WindowManager;

import mylibsutil.myinterface.OnAdsListener;

class FilterEffectsCloseAdsListener implements OnAdsListener {
    final FilterEffectsActivity activity;
    final String pathFile;

    FilterEffectsCloseAdsListener(FilterEffectsActivity activity, String pathFile) {
        this.activity = activity;
        this.pathFile = pathFile;
    }

    public void OnLoaded() {
    }

    /**
     * Returns the saved path, then clears FLAG_NOT_TOUCHABLE so the window takes touches again.
     */
    public void OnCloseAds() {
        this.activity.returnActivity(this.pathFile);
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void OnLoadFail() {
    }
}
