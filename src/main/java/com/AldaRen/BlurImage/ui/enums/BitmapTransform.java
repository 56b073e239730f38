/*
 * Lists the three transform choices ROTATE, FLIP_V and FLIP_H as enum constants.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum BitmapTransform {
    ROTATE,
    FLIP_V,
    FLIP_H;
}
