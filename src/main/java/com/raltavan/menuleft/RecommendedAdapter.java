/*
 * Adds no behaviour to MoreAppAdapter: the constructor hands the activity, app list and item
 * layout straight to the parent.
 */
package com.raltavan.menuleft;

import android.app.Activity;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

/**
 * The Recommended grid (first 6 apps) of MenuLeftFull.
 */
public class RecommendedAdapter extends MoreAppAdapter {
    public RecommendedAdapter(Activity activity, List<MoreApp> listApp, int layoutItem) {
        super(activity, listApp, layoutItem);
    }
}
