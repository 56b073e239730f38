/*
 * Handles completion of the Remote Config fetch started by MenuLeftFull.checkFirebase, acting only
 * when the timeout runnable has not already taken over. It compares the fetched reload and update
 * counters with the stored ones. If either differs, it stores the new values and requests the app
 * list from the network; otherwise, or when the fetch fails, it loads the cached list.
 */
package com.raltavan.menuleft;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class MenuLeftFullFetchListener implements OnCompleteListener<Void> {

    private static final String TAG = "MenuLeftActivity";

    final MenuLeftFull menuLeftFull;
    final FirebaseRemoteConfig remoteConfig;
    final int lastCached;
    final int lastCachedUpdate;

    MenuLeftFullFetchListener(MenuLeftFull menuLeftFull, FirebaseRemoteConfig remoteConfig, int lastCached, int lastCachedUpdate) {
        this.menuLeftFull = menuLeftFull;
        this.remoteConfig = remoteConfig;
        this.lastCached = lastCached;
        this.lastCachedUpdate = lastCachedUpdate;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) throws NumberFormatException {
        // If the timeout has already fired, the cache has been loaded and this result is dropped;
        // otherwise isCompleted stops the timeout runnable from loading a second time.
        if (!menuLeftFull.timeout) {
            menuLeftFull.isCompleted = true;
            // Fetched values are activated before they are read, so getLong returns the new values
            // and not the previous ones.
            remoteConfig.activateFetched();
            if (task.isSuccessful()) {
                int newChanged = (int) remoteConfig.getLong(menuLeftFull.KEY_RELOAD);
                int newFirebaseUpdate = (int) remoteConfig.getLong(menuLeftFull.KEY_UPDATE);
                L.d(TAG, "FB CHANGED: [" + newChanged + "][" + newFirebaseUpdate + "]");

                // Example: stored 3 and 1, fetched 4 and 1, stores 4 and 1 and re-requests;
                // fetched 3 and 1 reuses the cache.
                if (newChanged != lastCached || newFirebaseUpdate != lastCachedUpdate) {
                    L.d(TAG, ">> REQUEST NEW...");
                    menuLeftFull.cachedReloadMenuLeft(newChanged);
                    menuLeftFull.cachedReloadCheckUpdate(newFirebaseUpdate);
                    menuLeftFull.requestMenuListApp();
                } else {
                    menuLeftFull.loadDataFromCache();
                }

            } else {    // Firebase fetch Unsuccessful
                L.d(TAG, "Task UNSUCCESSFUL: ");
                menuLeftFull.loadDataFromCache();
            }
        }
    }
}
