/*
 * Handles the result of the Remote Config fetch that MoreAppFullBannerDialog.checkFirebase starts,
 * unless that dialog's timeout has already switched it to its cache. It marks the fetch as
 * completed, activates the fetched values and compares the KEY_RELOAD counter with the stored one
 * to choose between refetching the banner list and using the cache.
 */
package com.raltavan.fragment;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import mylibsutil.util.L;

class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
  final MoreAppFullBannerDialog dialog;
  final FirebaseRemoteConfig remoteConfig;
  final int lastCached;

  RemoteConfigCompleteListener(MoreAppFullBannerDialog dialog, FirebaseRemoteConfig remoteConfig, int lastChanged) {
    this.dialog = dialog;
    this.remoteConfig = remoteConfig;
    this.lastCached = lastChanged;

  }

  @Override
  public void onComplete(@NonNull Task<Void> task) throws NumberFormatException {
    // Marking isCompleted stops the timeout runnable from also loading the cache.
    if (!dialog.timeout) {
      dialog.isCompleted = true;
      remoteConfig.activateFetched();
      if (task.isSuccessful()) {
        // The long value is narrowed to int before it is compared with the stored counter.
        final int timesChanged = (int) remoteConfig.getLong(dialog.KEY_RELOAD);
        L.d("MoreAppFullBannerDialog", "TIMES CHANGED: " + timesChanged);
        // With a stored counter of 1 and a remote value of 2, the counter becomes 2 and the list
        // is refetched; later shows match 2 and use the cache.
        if (timesChanged != lastCached) {
          L.d("MoreAppFullBannerDialog", ">> REQUEST NEW...");
          dialog.cachedReloadFullApp(timesChanged);
          dialog.getListMoreAppFullBanner();
        } else {
          dialog.loadDataFromCache();
        }
      } else {
        L.d("MoreAppFullBannerDialog", "Task UNSUCCESSFUL: ");
        dialog.loadDataFromCache();
      }
    }
  }
}
