/*
 * Defines eight string keys, each the shared FBASE_ROOT prefix followed by a request name,
 * covering frame, background, sticker and menu lists, the update check, app suggestions and ad
 * navigation. getDefaultValues pairs every key with the integer 1.
 */
package com.AldaRen.BlurImage;

import java.util.HashMap;

public class FirebaseConstants {

    /**
     * Every key below is built from this prefix, so changing it renames all eight; for example,
     * FBASE_LIST_STICKER is the root followed by REQUEST_LIST_STICKER.
     */
    public static final String FBASE_ROOT = "BLUR_IMAGE_";

    public static final String FBASE_PHOTO_FRAME    = FBASE_ROOT + "REQUEST_LIST_PHOTO_FRAME";
    public static final String FBASE_LIST_BACKGROUND = FBASE_ROOT + "REQUEST_LIST_BACKGROUND";
    public static final String FBASE_MENU_LEFT     = FBASE_ROOT + "REQUEST_LIST_APP_MENU_LEFT";
    public static final String FBASE_CHECK_UPDATE   = FBASE_ROOT + "REQUEST_CHECK_UPDATE_APP";
    public static final String FBASE_MORE_APP_SUGGEST     = FBASE_ROOT + "REQUEST_MORE_APP_SUGGEST";
    public static final String FBASE_MORE_APP_FULL     = FBASE_ROOT + "REQUEST_MORE_APP_FULL";
    public static final String FBASE_LIST_STICKER     = FBASE_ROOT + "REQUEST_LIST_STICKER";
    public static final String FBASE_NAVIGATE_AD     = FBASE_ROOT + "REQUEST_NAVIGATE_AD";

    /**
     * Builds a new map on each call, so a caller can change its copy without affecting others;
     * each of the eight keys maps to Integer 1.
     */
    public static HashMap<String, Object> getDefaultValues(){
        HashMap<String, Object> defaultValues = new HashMap<>();
        defaultValues.put(FBASE_PHOTO_FRAME, 1);
        defaultValues.put(FBASE_LIST_BACKGROUND, 1);
        defaultValues.put(FBASE_MENU_LEFT, 1);
        defaultValues.put(FBASE_CHECK_UPDATE, 1);
        defaultValues.put(FBASE_MORE_APP_SUGGEST, 1);
        defaultValues.put(FBASE_MORE_APP_FULL, 1);
        defaultValues.put(FBASE_LIST_STICKER, 1);
        defaultValues.put(FBASE_NAVIGATE_AD, 1);
        return defaultValues;
    }
}
