/*
 * Rows are built by MoreAppAdapter alone; the ad arguments are accepted but neither stored nor
 * used.
 */
package com.raltavan.menuleft;

import android.app.Activity;

import com.bazooka.networklibs.core.model.MoreApp;
import com.google.android.gms.ads.AdSize;

import java.util.List;

/**
 * MenuLeft's ListView rows. The key, index and size describe a native ad row, but no native ad
 * ever loads here, so every row is an app.
 */
public class ListAppMenuLeftAdapter extends MoreAppAdapter {
    public ListAppMenuLeftAdapter(Activity activity, List<MoreApp> listApp, String keyNativeMenuLeft,
                                  int indexAdsCategory, AdSize adSize, int layoutItem) {
        // Only the activity, the list and the layout reach the superclass.
        super(activity, listApp, layoutItem);
    }
}
