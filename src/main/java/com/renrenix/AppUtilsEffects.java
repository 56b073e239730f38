/*
 * Wraps the platform permission check and request calls and two blocking dialogs for the effects
 * screen. A caller checks with isPermissionAllow and asks with requestPermission. On a denial in
 * onRequestPermissionsResult it shows one of the two dialogs, whose listeners it supplies.
 */
package com.renrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.AldaRen.TextOnPhoto.Filter.R;

/**
 * Runtime permission helpers of the effects screen.
 */
public class AppUtilsEffects {
    public static boolean isPermissionAllow(Context context, String permission) {
        // True only for PERMISSION_GRANTED; any other result reads as false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Asks for a single permission, so the results array in the callback has one entry.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Explains why the permission is needed; the first listener asks again, the second cancels.
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener retry,
                                      DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.effects_permission_deny, R.string.effects_retry, retry, cancel);
    }

    /**
     * Shown after "don't ask again"; the first listener opens the app settings, the second cancels.
     */
    public static void showRememberDialog(Activity activity, DialogInterface.OnClickListener settings,
                                          DialogInterface.OnClickListener cancel) {
        showDialog(activity, R.string.effects_permission_remember, R.string.effects_open_settings, settings, cancel);
    }

    /**
     * The two public dialogs differ only in message and positive label; the negative button always
     * uses the platform cancel text.
     */
    private static void showDialog(Activity activity, int message, int positive,
                                   DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative) {
        // Not cancelable, so the dialog closes only through one of its two buttons and never by
        // back or an outside tap.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(android.R.string.cancel, onNegative)
                .show();
    }
}
