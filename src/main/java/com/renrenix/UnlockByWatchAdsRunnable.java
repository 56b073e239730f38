/*
 * Decides, once run after a loading wait, how a locked effect tile gets unlocked. A ready rewarded
 * video is shown for that tile through the activity; otherwise the user is told the service is
 * busy.
 */
package com.renrenix;

import com.AldaRen.TextOnPhoto.Filter.R;

import dg.admob.ManagerRewardedVideoAd;

import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

class UnlockByWatchAdsRunnable implements Runnable {
    final FilterEffectsActivity activity;
    final LayoutEffects layoutEffects;

    UnlockByWatchAdsRunnable(FilterEffectsActivity activity, LayoutEffects layoutEffects) {
        this.activity = activity;
        this.layoutEffects = layoutEffects;
    }

    /**
     * Hides the loading indicator first. If no rewarded video is loaded, it tells the user and
     * starts a reload for the next attempt.
     */
    public void run() {
        UtilLib.getInstance().hideLoading();
        if (ManagerRewardedVideoAd.getInstance().isLoaded()) {
            this.activity.showRewardVideo(this.layoutEffects);
            L.e("VIDEO", "unlockByWatchAds 4");
            return;
        }
        L.e("VIDEO", "unlockByWatchAds 5");
        T.show(R.string.text_video_system_busy);
        // Only the reload starts here; nothing retries on its own, so the user must tap the tile
        // again.
        ManagerRewardedVideoAd.getInstance().reload();
        L.e("VIDEO", "unlockByWatchAds 6");
    }
}
