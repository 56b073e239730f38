/*
 * Uses MoreAppAdapter unchanged, as a separate type for the Amazing grid.
 */
package com.raltavan.menuleft;

import android.app.Activity;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

/**
 * The Amazing grid (next 4 apps) of MenuLeftFull.
 */
public class AmazingAdapter extends MoreAppAdapter {
    public AmazingAdapter(Activity activity, List<MoreApp> listApp, int layoutItem) {
        super(activity, listApp, layoutItem);
    }
}
