/*
 * Binds ListFrameFragment's grid and ad container by id in the constructor. A view that is
 * missing, or has the wrong type, fails the lookup with the quoted field name. unbind nulls both
 * fields and can run only once.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.BlurImage.R;

public class ListFrameFragment_ViewBinding implements Unbinder {

    private ListFrameFragment target;

    @UiThread
    public ListFrameFragment_ViewBinding(ListFrameFragment target, View source) {
        this.target = target;

        target.mGridFrames = Utils
                .findRequiredViewAsType(source, R.id.grid_photo_Frames, "field 'mGridFrames'",
                        GridView.class);
        target.mLayoutAdMob = Utils
                .findRequiredViewAsType(source, R.id.layout_ads_photo_frames, "field 'mLayoutAdMob'",
                        LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListFrameFragment target = this.target;
        // A null target means unbind already ran; calling it again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields lets the old layout's views be released while the fragment keeps its
        // adapter.
        target.mGridFrames = null;
        target.mLayoutAdMob = null;
    }
}
