/*
 * Ad-load callback for MenuActivity. When an ad reports it has loaded, it resizes the activity's
 * left-menu ad container; load failure and closing are ignored.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.widget.LinearLayout;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;

class AdLayoutHeightListener implements OnAdsListener {
    final MenuActivity activity;

    AdLayoutHeightListener(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    public void OnLoaded() {
        int value = AdSizeAdvanced.HEIGHT_300DP.getValue();
        // The dp value of HEIGHT_300DP is converted to pixels for this activity, and the cast
        // drops any fractional pixel.
        int h = (int) ExtraUtils.convertDpToPixel(value, activity);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.activity.layoutAdMenuLeft.getLayoutParams();
        lp.height = h;
        this.activity.layoutAdMenuLeft.setLayoutParams(lp);
    }

    public void OnLoadFail() {
    }

    public void OnCloseAds() {
    }
}
