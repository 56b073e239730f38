package com.AldaRen.BlurImage.ui.activity;

import android.support.annotation.NonNull;

import com.AldaRen.BlurImage.FirebaseConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

/**
 * Applies the remote config result unless the activity's timeout already fell back to the cache. A
 * changed FBASE_PHOTO_FRAME value is stored and triggers a refetch; an equal
 * value or a failed fetch reuses the cache.
 */
class FrameRemoteConfigListener implements OnCompleteListener<Void> {

    final PhotoFrameActivity activity;
    final FirebaseRemoteConfig config;
    final int lastCached;

    FrameRemoteConfigListener(PhotoFrameActivity activity, FirebaseRemoteConfig config, int lastCached) {
        this.activity = activity;
        this.config = config;
        this.lastCached = lastCached;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) throws NumberFormatException {
        if (!activity.timeout) {
            // Set first so the pending timeout does not also load the cache.
            activity.isCompleted = true;
            config.activateFetched();
            if (task.isSuccessful()) {
                final int changed = (int) config.getLong(FirebaseConstants.FBASE_PHOTO_FRAME);
                L.d("PhotoFrameActivity", "TIMES CHANGED: " + changed);
                if (changed != lastCached) {
                    L.d("PhotoFrameActivity", ">> REQUEST NEW...");
                    activity.cachedReloadFrame(changed);
                    activity.getListCategoryFrames();
                } else {
                    activity.loadDataFromCache();
                }
            } else {
                L.d("PhotoFrameActivity", "Task UNSUCCESSFUL: ");
                activity.loadDataFromCache();
            }
        }
    }
}
