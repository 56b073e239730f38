/*
 * Reacts to the end of an ad load for one FrameCategoryAdapter row. On success it places the
 * adapter's shared ad layout into that row's ad container and sets its height. On failure it only
 * passes a message to L, and on close it does nothing.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.widget.LinearLayout;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

class FrameCategoryAdLoadListener implements OnAdsListener {
    /**
     * Supplies the shared ad layout and the activity used as context for the size conversion.
     */
    final FrameCategoryAdapter adapter;
    final FrameCategoryAdapter.ViewHolder holder;
    FrameCategoryAdLoadListener(FrameCategoryAdapter adapter, FrameCategoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void OnLoadFail() {
        L.d("FrameCategoryAdapter","Load ad advanced fail");
    }

    @Override
    public void OnLoaded() {
        L.d("FrameCategoryAdapter","Load ad advanced done");
        // The ad layout is a single view owned by the adapter, so it must have no parent when this
        // runs; ViewGroup.addView throws if the view is already attached elsewhere.
        holder.layoutAds.addView(adapter.layout_ad_advanced);
        int heightAds = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_100DP.getValue(), adapter.photoFrameActivity);
        // The cast holds because the ad layout was inflated with no parent and addView into a
        // LinearLayout gives it LinearLayout params. Only the height is replaced; the width stays
        // as addView set it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adapter.layout_ad_advanced.getLayoutParams();
        params.height = heightAds;
        adapter.layout_ad_advanced.setLayoutParams(params);
    }

    @Override
    public void OnCloseAds() {
    }
}
