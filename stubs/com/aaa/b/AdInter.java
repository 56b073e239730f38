// Stand-in for the ad SDK's interstitial loader: no ad ever loads.
package com.aaa.b;

import android.app.Activity;

import mylibsutil.util.L;

public class AdInter {
    public static void loadAd(Activity activity) {
        L.d("AdInter", "loadAd: stand-in, no ad loads");
    }
}
