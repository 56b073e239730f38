// Stand-in for the tracker library's TimeoutUtils: runs a fallback on the main thread after a fixed timeout;
// removeDelay cancels what is still pending.
package com.bazooka.firebasetrackerlib;

import android.os.Handler;
import android.os.Looper;

public class TimeoutUtils {
    public static final long TIMEOUT_MILLIS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TimeoutUtils newInstance() {
        return new TimeoutUtils();
    }

    public void run(Runnable runnable) {
        handler.postDelayed(runnable, TIMEOUT_MILLIS);
    }

    public void removeDelay() {
        handler.removeCallbacksAndMessages(null);
    }
}
