/*
 * Callback through which CropView delivers the result of an asynchronous crop.
 */
package com.AldaRen.BlurImage.ui.components.crop;

import android.graphics.Bitmap;

/**
 * Receives the cropped image on the main thread; null when there was no image to crop.
 */
public interface OnCropListener {
    void OnCropComplete(Bitmap bitmap);
}
