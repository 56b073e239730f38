// Stand-in for the ad SDK's helpers: nothing is done but a log line.
package com.aaa;

import android.app.Activity;

import mylibsutil.util.L;

public class SDK {
    private static final String TAG = "SDK";

    public static void getKeyHash(Activity activity) {
        L.d(TAG, "getKeyHash: stand-in, nothing to do");
    }

    public static void createShortcut(Activity activity) {
        L.d(TAG, "createShortcut: stand-in, no shortcut made");
    }
}
