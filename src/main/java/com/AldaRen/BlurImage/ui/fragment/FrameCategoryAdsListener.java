/*
 * Handles ad callbacks for FrameCategoryFragment. When an ad loads, it resizes the fragment's ad
 * container to the 100dp ad height, converted to pixels for the activity. A failed load or a
 * closed ad changes nothing.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.widget.LinearLayout;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;

class FrameCategoryAdsListener implements OnAdsListener {

    final FrameCategoryFragment fragment;

    FrameCategoryAdsListener(FrameCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnLoadFail() {

    }

    @Override
    public void OnLoaded() {
        int height = (int) ExtraUtils
                .convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), fragment.photoFrameActivity);
        // The cast holds only while layoutAds sits inside a LinearLayout, whose children carry
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.layoutAds
                .getLayoutParams();
        layoutParams.height = height;
        // The params object is set again so the new height is applied.
        fragment.layoutAds.setLayoutParams(layoutParams);
    }

    @Override
    public void OnCloseAds() {

    }
}
