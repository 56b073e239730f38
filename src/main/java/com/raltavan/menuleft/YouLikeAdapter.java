/*
 * Shares every rule with MoreAppAdapter and RecommendedAdapter; the constructor only forwards its
 * three arguments, so changes belong in the parent.
 */
package com.raltavan.menuleft;

import android.app.Activity;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

/**
 * The You like grid (the remaining apps) of MenuLeftFull.
 */
public class YouLikeAdapter extends MoreAppAdapter {
    public YouLikeAdapter(Activity activity, List<MoreApp> listApp, int layoutItem) {
        super(activity, listApp, layoutItem);
    }
}
