/*
 * Handles the completion of the remote config fetch started by the dialog's checkFirebase and
 * chooses between refetching the list and using the cache. If the dialog's timeout already fired
 * it does nothing. Otherwise it marks the fetch completed, activates the fetched values and
 * compares the remote reload counter with the one stored when the fetch began.
 */
package com.raltavan.fragment;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class RemoteConfigListener implements OnCompleteListener<Void> {
    private static final String TAG = "MoreAppSuggestDialog";
    final MoreAppSuggestDialog dialog;
    final FirebaseRemoteConfig remoteConfig;
    final int lastCached;

    RemoteConfigListener(MoreAppSuggestDialog dialog, FirebaseRemoteConfig remoteConfig, int lastCached) {
        this.dialog = dialog;
        this.remoteConfig = remoteConfig;
        this.lastCached = lastCached;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) throws NumberFormatException {
        if (!dialog.timeout) {
            dialog.isCompleted = true;
            remoteConfig.activateFetched();
            if (task.isSuccessful()) {
                // The long is cast to int. Example: stored 3 and remote 4 stores 4 and refetches,
                // while remote 3 uses the cache.
                int reload = (int) remoteConfig.getLong(dialog.KEY_RELOAD);
                L.d(TAG, "TIMES CHANGED: " + reload);
                if (reload != lastCached) {
                    L.d(TAG, ">> REQUEST NEW...");
                    dialog.cachedReloadSuggestApp(reload);
                    dialog.getListMoreApp();
                } else {
                    dialog.loadDataFromCache();
                }
            } else {
                // A failed fetch still counts as completed, so the cache is used at once.
                L.d(TAG, "Task UNSUCCESSFUL: ");
                dialog.loadDataFromCache();
            }
        }
    }
}
