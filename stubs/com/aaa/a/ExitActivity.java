// Stand-in for the ad SDK's exit screen: a plain static method, no screen; it closes the calling activity.
// Not reached while no native ad loads (see OutActivity).
package com.aaa.a;

import android.app.Activity;

import mylibsutil.util.L;

public class ExitActivity {
    public static void open(Activity activity) {
        L.d("ExitActivity", "open: stand-in, finishing " + activity);
        activity.finish();
    }
}
