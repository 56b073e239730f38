/*
 * Receives the result of the Remote Config fetch started in MenuLeft.checkFirebase and decides
 * between cached data and a new network request. It acts only if MenuLeft's timeout has not
 * already fired, and it marks the race as completed so the timer stays idle. Two remote reload
 * values are compared with the ones cached when the fetch started: a change in either one stores
 * the new values and requests fresh data.
 */
package com.raltavan.menuleft;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    final MenuLeft menuLeft;
    final  FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Reload marker read from preferences when the fetch began, not when it completes.
     */
    final int cachedReload;
    final int updateReload;

    RemoteConfigCompleteListener(MenuLeft menuLeft, FirebaseRemoteConfig firebaseRemoteConfig, int cachedReload, int updateReload) {
        this.menuLeft = menuLeft;
        this.firebaseRemoteConfig = firebaseRemoteConfig;
        this.cachedReload = cachedReload;
        this.updateReload = updateReload;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // If the timer already showed the cached list, this result is dropped entirely, so the
        // list is not loaded twice.
        if(!menuLeft.timeout){
            menuLeft.isCompleted = true;
            // The fetched values are activated before reading, so getLong returns this fetch's
            // values and not the previously active ones.
            firebaseRemoteConfig.activateFetched();
            if (task.isSuccessful()) {
                int reload_items = (int) firebaseRemoteConfig.getLong(menuLeft.KEY_RELOAD);
                int reload_update = (int) firebaseRemoteConfig.getLong(menuLeft.KEY_UPDATE);
                L.d("MenuLeftActivity", "FB CHANGED: [" + reload_items + "][" + reload_update + "]");

                // Both values must match to reuse the cache; for example, cached 1 and 1 with
                // remote 2 and 1 stores 2 and 1, then requests again.
                if(reload_items == cachedReload && reload_update == updateReload){
                    menuLeft.loadDataFromCache();
                }else {
                    L.d("MenuLeftActivity", ">> REQUEST NEW...");
                    menuLeft.cachedReloadMenuLeft(reload_items);
                    menuLeft.cachedReloadCheckUpdate(reload_update);
                    menuLeft.requestMenuListApp();
                }
            } else {
                L.d("MenuLeftActivity", "Task UNSUCCESSFUL: ");
                // A failed fetch still shows data, because loadDataFromCache goes to the network
                // when the cache is empty.
                menuLeft.loadDataFromCache();
            }
        }
    }
}
