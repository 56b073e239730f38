// Stand-in for the rewarded-video manager: a video is never loaded, reload does nothing and nothing is ever rewarded.
package dg.admob;

import mylibsutil.util.L;

public class ManagerRewardedVideoAd {
    private static final String TAG = "ManagerRewardedVideoAd";
    private static ManagerRewardedVideoAd instance;

    public interface MyRewardedVideoAdListenerRewarded {
        void onRewarded();
    }

    public static synchronized ManagerRewardedVideoAd getInstance() {
        if (instance == null) instance = new ManagerRewardedVideoAd();
        return instance;
    }

    public boolean isLoaded() {
        return false;
    }

    public void reload() {
        L.d(TAG, "reload: stand-in, no video loads");
    }

    public void showRewardedVideo(MyRewardedVideoAdListenerRewarded listener) {
        L.d(TAG, "showRewardedVideo: stand-in, no video, no reward");
    }
}
