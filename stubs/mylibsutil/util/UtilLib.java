// Stand-in for the utility library's UtilLib (singleton): network check, main-thread handlers, random index,
// permissions, press-to-scale touch listeners, background work, one loading dialog, store pages, installed apps.
package mylibsutil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;

public final class UtilLib {
    static final int REQUEST_ALL_PERMISSION = 100;
    static final float PRESSED_SCALE = 0.9f;
    private static UtilLib instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    Random random = new Random();
    private ProgressDialog progressDialog;
    /** The view held down through a "NotOther" listener; other such views ignore touches meanwhile. */
    private View pressedView;

    private UtilLib() {
    }

    public static synchronized UtilLib getInstance() {
        if (instance == null) instance = new UtilLib();
        return instance;
    }

    public boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void handlerDelay(final IHandler handler, int delayMillis) {
        mainHandler.postDelayed(handler::doWork, delayMillis);
    }

    public void handlerDoWork(final IHandler handler) {
        mainHandler.post(handler::doWork);
    }

    /** A random int from min to max, both included. */
    public int getRandomIndex(int min, int max) {
        return min + random.nextInt(Math.max(max - min, 0) + 1);
    }

    public void requestAllPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionAllow(activity, p)) missing.add(p);
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_ALL_PERMISSION);
        }
    }

    public boolean isPermissionAllow(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission (with requestCode) when it is not granted yet. */
    public boolean isPermissionAllow(Activity activity, int requestCode, String permission) {
        if (isPermissionAllow(activity, permission)) return true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /** The view shrinks while pressed; a release inside it fires the click. */
    public void setOnCustomTouchViewScale(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener, false));
    }

    /** As setOnCustomTouchViewScale, but only one such view reacts at a time. */
    public void setOnCustomTouchViewScaleNotOther(View view, OnCustomClickListener listener) {
        view.setOnTouchListener(new ScaleTouch(listener, true));
    }

    public void setOnCustomTouchView(View view, final OnCustomTouchListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            boolean out;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        out = false;
                        listener.OnCustomTouchDown(v, event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!out && !inside(v, event)) {
                            out = true;
                            listener.OnCustomTouchMoveOut(v, event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!out && inside(v, event)) {
                            listener.OnCustomTouchUp(v, event);
                            break;
                        }
                    default:
                        listener.OnCustomTouchOther(v, event);
                }
                return true;
            }
        });
    }

    private final class ScaleTouch implements View.OnTouchListener {
        private final OnCustomClickListener listener;
        private final boolean alone;
        private boolean pressed;

        ScaleTouch(OnCustomClickListener listener, boolean alone) {
            this.listener = listener;
            this.alone = alone;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (alone && pressedView != null && pressedView != v && pressedView.isAttachedToWindow()) return true;
                    if (alone) pressedView = v;
                    pressed = true;
                    scale(v, PRESSED_SCALE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressed && !inside(v, event)) release(v);
                    break;
                case MotionEvent.ACTION_UP:
                    boolean click = pressed && inside(v, event);
                    release(v);
                    if (click) listener.OnCustomClick(v, event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    release(v);
                    break;
            }
            return true;
        }

        private void release(View v) {
            if (pressed) scale(v, 1f);
            pressed = false;
            if (pressedView == v) pressedView = null;
        }
    }

    static boolean inside(View v, MotionEvent event) {
        float x = event.getX(), y = event.getY();
        return x >= 0 && y >= 0 && x <= v.getWidth() && y <= v.getHeight();
    }

    private static void scale(View v, float s) {
        v.setScaleX(s);
        v.setScaleY(s);
    }

    /** Runs work.onDoBackGround off the main thread and work.onCompleted on it; the loader can cancel it. */
    public void doBackGround(IDoBackGround work, IGetAsyncTaskLoader callback) {
        AsyncTaskLoader loader = new AsyncTaskLoader(work);
        callback.OnAsyncCallBackReady(loader);
        loader.execute();
    }

    public void showLoading(Activity activity) {
        showLoadingWithMessage(activity, null);
    }

    public void showLoadingWithMessage(Activity activity, String message) {
        hideLoading();
        if (activity.isFinishing()) return;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        if (message != null) progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                L.e("UtilLib", "hideLoading: " + e);
            }
        }
        progressDialog = null;
    }

    /** Opens the store's list of the publisher's apps (the browser when no store app is there). */
    public void nextMyListAppOnGooglePlay(Activity activity, String publisher) {
        if (!ExtraUtils.start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(publisher))))) {
            ExtraUtils.openBrowser(activity, "https://play.google.com/store/search?q=pub:" + Uri.encode(publisher));
        }
    }

    public void showDetailApp(Activity activity, String packageName) {
        ExtraUtils.openMarket(activity, packageName);
    }

    public boolean appInstalledOrNot(String packageName, Context context) {
        if (packageName == null) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
