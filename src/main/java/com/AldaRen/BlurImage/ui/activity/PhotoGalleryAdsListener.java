package com.AldaRen.BlurImage.ui.activity;

import android.widget.LinearLayout;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;

/**
 * Once loading reports success, resizes the activity's mLayoutAds container to the height of
 * AdSizeAdvanced.HEIGHT_100DP, converted from dp to pixels; failure and closing leave the layout
 * as it is.
 */
class PhotoGalleryAdsListener implements OnAdsListener {
    final PhotoGalleryActivity activity;

    PhotoGalleryAdsListener(PhotoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLoaded() {
        int height = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), activity);
        // The cast requires mLayoutAds to sit in a LinearLayout parent, because the parent decides
        // which LayoutParams type a child holds.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.mLayoutAds.getLayoutParams();
        lp.height = height;
        activity.mLayoutAds.setLayoutParams(lp);
    }

    @Override
    public void OnLoadFail() {
    }

    @Override
    public void OnCloseAds() {
    }
}
