/*
 * Holds ad identifiers as string constants. There are four unit keys with the ADMOB prefix
 * (banner, full-screen, rewarded video and advanced), three placement keys with the FACEBOOK
 * prefix (full, banner and native), and one app id.
 */
package com.AldaRen.BlurImage;

public class KeyAds {
    public static final String KEY_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_FULL_BANNER = "YOUR_ADMOB_FULL_BANNER_UNIT_ID";
    public static final String KEY_ADMOB_VIDEO_REWARDED = "YOUR_ADMOB_VIDEO_REWARDED_UNIT_ID";
    public static final String KEY_ADMOB_ADVANCED = "YOUR_ADMOB_ADVANCED_UNIT_ID";

    public static final String KEY_FACEBOOK_FULL = "YOUR_FACEBOOK_FULL_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static final String KEY_FACEBOOK_NATIVE = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";

    public static final String ID_ADMOB = "YOUR_ADMOB_APP_ID";
}
