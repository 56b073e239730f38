// Stand-in for the utility library's T: short toasts from the application context given to init.
package mylibsutil.util;

import android.content.Context;
import android.widget.Toast;

public final class T {
    private static Context context;

    private T() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }
}
