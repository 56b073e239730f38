/*
 * Callback for a typeface chosen from the font list.
 */
package com.AldaRen.BlurImage.ui.interfaces;

import android.graphics.Typeface;

/**
 * Receives the typeface picked in the font list.
 */
public interface IFont {
    void OnFont(Typeface typeface);
}
