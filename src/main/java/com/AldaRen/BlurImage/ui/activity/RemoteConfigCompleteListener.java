/*
 * Handles the result of LoadingActivity's Remote Config fetch, racing the activity's timeout
 * through the shared timeout and isCompleted flags. If it finishes first, it marks completion,
 * activates the fetched values and compares the remote reload counter with the one cached when the
 * fetch began. A different value is stored and triggers a fresh navigate-ad request; an equal
 * value or a failed fetch falls back to the cache.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.support.annotation.NonNull;

import com.AldaRen.BlurImage.FirebaseConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    private static final String TAG = "LoadingActivity";

    final LoadingActivity activity;
    final FirebaseRemoteConfig frc;
    final int lastCached;

    RemoteConfigCompleteListener(LoadingActivity activity, FirebaseRemoteConfig frc, int lastCached) {
        this.activity = activity;
        this.frc = frc;
        this.lastCached = lastCached;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) throws NumberFormatException {
        // If the timeout ran first, the cache has already been loaded, so this result is dropped.
        if (!activity.timeout) {
            activity.isCompleted = true;
            frc.activateFetched();
            if (task.isSuccessful()) {
                int reload = (int) frc.getLong(FirebaseConstants.FBASE_NAVIGATE_AD);
                L.d(TAG, "TIMES CHANGED: " + reload);
                // Example: cached 1 and remote 2, so the counter becomes 2 and a new ad is
                // requested; remote 1 reads the cache instead.
                if (reload != lastCached) {
                    L.d(TAG, ">> REQUEST NEW...");
                    activity.cachedReloadNavigateAd(reload);
                    activity.requestNavigateAd();
                } else {
                    activity.loadDataFromCache();
                }
            } else {
                L.d(TAG, "Task UNSUCCESSFUL: ");
                activity.loadDataFromCache();
            }
        }
    }
}
