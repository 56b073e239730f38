/*
 * Builds every storage path of the app from one root folder on external storage, and holds the
 * fixed lists the screens share: accepted image extensions, the storage permissions and the
 * collage background cells. Derived paths are plain concatenations evaluated once when the class
 * loads, so each depends on the fields declared above it. CAPTURE_IMAGE_FILE_PROVIDER is the only
 * mutable field and stays null until it is assigned.
 */
package com.AldaRen.BlurImage;

import android.os.Environment;

/**
 * Folders and files of the app on external storage, and fixed lists the screens share. Folder
 * paths end with a separator, because file names are appended to them directly.
 */
public class AppConst {
    /**
     * Read once, when the class is first loaded; every folder below starts with this prefix.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/";

    /**
     * Saved photos; the gallery lists this folder.
     */
    public static final String PATH_FILE_SAVE_PHOTO = ROOT + "MyPhotos/";
    /**
     * Relative to PATH_FILE_SAVE_PHOTO; CropActivity creates that folder and saves into TEMP_PHOTO.
     */
    public static final String PATH_FILE_SAVE_TEMP = ".temp/";
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + PATH_FILE_SAVE_TEMP;
    /**
     * A .nomedia file inside a folder keeps the Android media scanner from listing the images in
     * that folder.
     */
    public static final String HIDE_FOLDER_TEMP_PHOTO = TEMP_PHOTO + ".nomedia";
    public static final String PATH_FILE_SAVE_SHARE_PHOTO = ROOT + ".share/";
    public static final String HIDE_FOLDER_SHARE = PATH_FILE_SAVE_SHARE_PHOTO + ".nomedia";
    public static final String ROOT_SAVE_FRAMES = ROOT + ".frames/";
    /**
     * String.format pattern: frame folder (%s), then frame number (%d); e.g. "flower", 3 gives
     * .../.frames/flower_frame3.png.
     */
    public static final String SAVE_PHOTO_FRAMES_PATH = ROOT_SAVE_FRAMES + "%s_frame%d.png";

    /**
     * Matched with a case-sensitive endsWith.
     */
    public static final String[] IMAGE_ACCEPT_EXTENSIONS = {".jpg", ".jpeg", ".png", ".JPG", ".JPEG", ".PNG"};

    /**
     * The two runtime permissions needed to read and write the folders above.
     */
    public static final String[] LIST_PERMISSION_REQUEST = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The developer name the store button searches for.
     */
    public static final String NAME_STORE = "Example Studio";

    /**
     * "header" is the cell that opens the colour picker; the others are hex colours without "#".
     */
    public static final String[] COLLAGE_COLOR_BKG = {"header",
            "FFFFFF", "000000", "9E9E9E", "F44336", "E91E63", "9C27B0", "3F51B5",
            "2196F3", "00BCD4", "4CAF50", "FFEB3B", "FF9800", "795548"};

    /**
     * Set in MenuActivity.onCreate to the package name plus ".fileprovider".
     */
    public static String CAPTURE_IMAGE_FILE_PROVIDER;
}
