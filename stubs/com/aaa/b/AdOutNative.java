// Stand-in for the ad SDK's native ad display: no ad ever loads, so nothing is shown.
package com.aaa.b;

import android.app.Activity;

import mylibsutil.util.L;

public class AdOutNative {
    public static void showIAd(Activity activity) {
        L.d("AdOutNative", "showIAd: stand-in, no ad to show");
    }
}
