/*
 * Resizes the ad container only after an ad has loaded, giving it a background and a fixed banner
 * height. Until then, and after a failure or close, the container keeps its own layout.
 */
package com.renrenix;

import android.widget.LinearLayout;

import com.AldaRen.TextOnPhoto.Filter.R;

import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;

/**
 * Banner listener: once an ad loads, the container gets its background and a 50dp height converted
 * to pixels.
 */
class FilterEffectsBannerListener implements OnAdsListener {
    final FilterEffectsActivity activity;
    final LinearLayout layoutAds;

    FilterEffectsBannerListener(FilterEffectsActivity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.layoutAds = linearLayout;
    }

    public void OnCloseAds() {
    }

    public void OnLoaded() {
        this.layoutAds.setBackground(ExtraUtils.getDrawable(this.activity, R.drawable.bg_banner_ad));
        // Casts to LinearLayout.LayoutParams, so the container must sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.layoutAds.getLayoutParams();
        // Converts to pixels because LayoutParams.height is in pixels, not dp.
        params.height = (int) ExtraUtils.convertDpToPixel(AdSizeBanner.HEIGHT_50DP.getValue(), this.activity);
        // Setting the params back is what makes the new height take effect in the next layout.
        this.layoutAds.setLayoutParams(params);
    }

    public void OnLoadFail() {
    }
}
