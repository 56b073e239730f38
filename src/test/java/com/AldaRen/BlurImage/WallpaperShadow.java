/*
 * When Robolectric applies this shadow, setBitmap keeps only the bitmap; the static field holds
 * the last one across tests until overwritten.
 */
package com.AldaRen.BlurImage;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric 4.18.1's own WallpaperManager shadow cannot load on SDK 35; this one records the bitmap set. */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    public static Bitmap wallpaper;

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        wallpaper = bitmap;
    }
}
