// Stand-in for the utility library's L: android.util.Log behind a DEBUG switch (nothing is logged while it is off).
package mylibsutil.util;

import android.util.Log;

public final class L {
    private static final String TAG = "L";
    private static boolean DEBUG = true;

    private L() {
    }

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
