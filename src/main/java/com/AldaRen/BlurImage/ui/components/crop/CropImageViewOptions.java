/*
 * Mutable settings passed by reference, so every holder sees a change; CropView copies them only
 * when setOptions runs.
 */
package com.AldaRen.BlurImage.ui.components.crop;

import android.util.Pair;

/**
 * Crop window options shared by CropActivity and the current CropFragment. aspectRatio is
 * width : height and only applies while fixAspectRatio is set.
 */
public class CropImageViewOptions {
    public boolean fixAspectRatio;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
}
