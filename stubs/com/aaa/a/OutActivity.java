// Stand-in for the ad SDK's exit native ads: no native ad ever loads, so both fields stay null.
package com.aaa.a;

public class OutActivity {
    public static FbNativeAdLike fbNativeAd;
    public static AdmobNativeAdLike admobNativeAd;

    public interface FbNativeAdLike {
        boolean isAdLoaded();
    }

    public interface AdmobNativeAdLike {
        String getHeadline();
    }
}
