/*
 * Builds the effects screen's temp folder path once, when the class loads, from the external
 * storage root.
 */
package com.renrenix;

import android.os.Environment;

/**
 * Paths of the effects screen. TEMP_PHOTO ends with a separator, because file names are appended
 * to it directly; it is the app's hidden temp folder (the same one as AppConst.TEMP_PHOTO).
 */
public class AppConstEffects {
    public static final String TEMP_PHOTO = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/MyPhotos/.temp/";
}
