/*
 * Binds FrameCategoryFragment's two views by id in the constructor. A missing view, or one of the
 * wrong type, fails the lookup; the quoted field name is used in the error. unbind clears the
 * fields again.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.BlurImage.R;

public class FrameCategoryFragment_ViewBinding implements Unbinder {

    private FrameCategoryFragment target;

    @UiThread
    public FrameCategoryFragment_ViewBinding(FrameCategoryFragment target, View source) {
        this.target = target;

        target.layoutAds = Utils
                .findRequiredViewAsType(source, R.id.layout_ads_category_empty, "field 'layoutAds'",
                        LinearLayout.class);
        target.mListCate = Utils
                .findRequiredViewAsType(source, R.id.list_frame_category, "field 'mListCate'",
                        ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FrameCategoryFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the fragment's references to views from the destroyed layout.
        target.layoutAds = null;
        target.mListCate = null;
    }
}
