/*
 * Handles ad callbacks for ListFrameFragment. When an ad loads, it sets the height of mLayoutAdMob
 * to the 100dp ad size, converted to pixels for the fragment's activity. Load failure and close
 * are ignored.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.widget.LinearLayout;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;

class ListFrameAdsListener implements OnAdsListener {

    final ListFrameFragment fragment;

    ListFrameAdsListener(ListFrameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnLoadFail() {

    }

    @Override
    public void OnLoaded() {
        int height = (int) ExtraUtils
                .convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), fragment.photoFrameActivity);
        // The cast needs mLayoutAdMob's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.mLayoutAdMob
                .getLayoutParams();
        layoutParams.height = height;
        fragment.mLayoutAdMob.setLayoutParams(layoutParams);
    }

    @Override
    public void OnCloseAds() {

    }
}
