/*
 * Static helpers shared by the activities. startTaskService schedules a broadcast to
 * ReminderReceiver. The receiver compares the scheduled delay with the last open time kept in
 * shared preferences and posts one notification that reopens LoadingActivity. The permission
 * helpers wrap ContextCompat and ActivityCompat. The two dialog helpers follow a denied request:
 * one offers a retry, and the other sends the user to the app's settings screen once the system
 * will no longer ask.
 */
package com.AldaRen.BlurImage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.AldaRen.BlurImage.ui.activity.LoadingActivity;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;

/**
 * Permission checks and dialogs, the language sent to the server, and the reminder that invites
 * the user back when the app has not been opened for a while.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Intent extra that carries the delay from the scheduler to the receiver, so the receiver
     * knows how long the user must have been away.
     */
    private static final String EXTRA_DELAY = "EXTRA_DELAY";
    /**
     * Notification channel id; on API 26 and later the builder and the channel must use the same
     * id for the reminder to show.
     */
    private static final String CHANNEL_REMINDER = "reminder";

    /**
     * No analytics service here, so tracking is only logged.
     */
    public static void sendTracker(Application application) {
        L.d(TAG, "sendTracker " + application.getPackageName());
    }

    /**
     * One alarm after delay ms; a later call replaces a pending one, so every open pushes the
     * reminder back.
     */
    public static void startTaskService(Context context, long delay) {
        Intent intent = new Intent(context, ReminderReceiver.class).putExtra(EXTRA_DELAY, delay);
        // The receiver, request code 0 and flags are the same on every call, so the system returns
        // the existing PendingIntent and FLAG_UPDATE_CURRENT writes the new delay into it. set()
        // with an equal PendingIntent then replaces the earlier alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, pendingFlags());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC_WAKEUP uses wall-clock time and may wake the device; set() is not exact, so
            // delivery can come later.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pending);
        }
    }

    private static int pendingFlags() {
        // FLAG_IMMUTABLE only exists from API 23, so older devices get FLAG_UPDATE_CURRENT alone.
        return PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Posts the reminder only when the last open (LAST_OPEN_APP, written by LoadingActivity) is at
     * least the scheduled delay ago.
     */
    public static class ReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, and then the check below always passes.
            long delay = intent.getLongExtra(EXTRA_DELAY, 0);
            long lastOpen = SharePrefUtils.getLong("LAST_OPEN_APP", 0);
            // E.g. a delay of 3 days with the last open 1 day ago: 1 day < 3 days, so nothing is
            // shown. With no saved open time, lastOpen is 0 and the reminder always shows.
            if (System.currentTimeMillis() - lastOpen < delay) {
                return;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return;
            }
            // Channels exist only from API 26. Creating a channel that already exists with the
            // same values does nothing, so this can run on every broadcast.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_REMINDER,
                        context.getString(R.string.app_utils_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent open = new Intent(context, LoadingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The value is 0 when the application declares no icon; a notification needs a small
            // icon, hence the system fallback.
            int icon = context.getApplicationInfo().icon;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_REMINDER)
                    .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(context.getString(R.string.app_utils_reminder_title))
                    .setContentText(context.getString(R.string.app_utils_reminder_text))
                    .setContentIntent(PendingIntent.getActivity(context, 0, open, pendingFlags()))
                    .setAutoCancel(true);
            // The id is fixed, so a new reminder replaces one still in the shade instead of adding
            // another.
            manager.notify(1, builder.build());
        }
    }

    public static boolean isPermissionAllow(Context context, String permission) {
        // Only PERMISSION_GRANTED counts as allowed.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry) {
        showDenyDialog(activity, onRetry, null);
    }

    /**
     * Explains the denial; retry and cancel run the given listeners (null only closes).
     */
    public static void showDenyDialog(Activity activity, DialogInterface.OnClickListener onRetry,
                                      DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_utils_permission_title)
                .setMessage(R.string.app_utils_permission_denied)
                .setPositiveButton(R.string.app_utils_retry, onRetry)
                .setNegativeButton(R.string.app_utils_cancel, onCancel)
                .show();
    }

    public static void showRememberDialog(Activity activity) {
        showRememberDialog(activity, null, null);
    }

    /**
     * Asks the user to allow the permission in settings; with no listener the positive button
     * opens this app's settings screen.
     */
    public static void showRememberDialog(final Activity activity, DialogInterface.OnClickListener onSettings,
                                          DialogInterface.OnClickListener onCancel) {
        DialogInterface.OnClickListener positive = onSettings != null ? onSettings
                : (dialog, which) -> ExtraUtils.openAppSettings(activity, activity.getPackageName());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_utils_permission_title)
                .setMessage(R.string.app_utils_permission_remember)
                .setPositiveButton(R.string.app_utils_settings, positive)
                .setNegativeButton(R.string.app_utils_cancel, onCancel)
                .show();
    }

    /**
     * The device language (e.g. "en"), sent to the server as its language parameter.
     */
    public static String getCurrentLocale() {
        return Locale.getDefault().getLanguage();
    }
}
