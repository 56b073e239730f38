/*
 * Each of the two menu ad slots gets a new, empty vertical LinearLayout built on the given
 * activity, so a caller can add it to a view tree and nothing appears.
 */
package com.AldaRen.BlurImage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layouts for the 300dp native ads of the menu. No native ad ever loads here, so each is an empty
 * vertical LinearLayout.
 */
public class CustomLayoutAdvanced {

    public static View getAdMobView300dpForMenuLeftOrSave(Activity activity) {
        return emptyLayout(activity);
    }

    public static View getFacebookView300dpForMenuLeftOrSave(Activity activity) {
        return emptyLayout(activity);
    }

    private static View emptyLayout(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }
}
