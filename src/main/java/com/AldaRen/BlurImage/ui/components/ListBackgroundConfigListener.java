/*
 * Handles the remote-config fetch started by ListBackground.checkFireBase and decides whether the
 * cached background list is still current. It compares the fetched reload marker with the marker
 * stored when the fetch began. A different value triggers a new server request, while an equal
 * value or a failed fetch loads from the cache.
 */
package com.AldaRen.BlurImage.ui.components;

import android.support.annotation.NonNull;

import com.AldaRen.BlurImage.FirebaseConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class ListBackgroundConfigListener implements OnCompleteListener<Void> {
    final ListBackground listBackground;
    final FirebaseRemoteConfig remoteConfig;
    final int lastCached;

    ListBackgroundConfigListener(ListBackground listBackground, FirebaseRemoteConfig remoteConfig, int lastCached) {
        this.listBackground = listBackground;
        this.remoteConfig = remoteConfig;
        this.lastCached = lastCached;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Skipped entirely if the timeout already fired and loaded the cache; otherwise setting
        // isCompleted tells the pending timeout to do nothing.
        if (!listBackground.timeout) {
            listBackground.isCompleted = true;
            // Once the config is successfully fetched it must be activated before newly fetched
            // values are returned.
            remoteConfig.activateFetched();
            if (task.isSuccessful()) {
                // The marker is read as a long and narrowed to int; for example, a remote value of
                // 3 against a stored 1 leads to a new request.
                int reloadTime = (int) remoteConfig.getLong(FirebaseConstants.FBASE_LIST_BACKGROUND);
                L.d("ListBackground", "TIMES CHANGED: " + reloadTime);
                if (reloadTime != lastCached) {
                    L.d("ListBackground", ">> REQUEST NEW...");
                    // Stores the new value before requesting, so the next comparison matches.
                    listBackground.cachedReloadBackground(reloadTime);
                    listBackground.requestListBackground();
                } else {
                    listBackground.loadDataFromCache();
                }
            } else {
                // A failed fetch is treated like an unchanged marker.
                L.d("ListBackground", "Task UNSUCCESSFUL: ");
                listBackground.loadDataFromCache();
            }
        }
    }
}
