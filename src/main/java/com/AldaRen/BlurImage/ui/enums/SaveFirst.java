/*
 * Offers two choices, BLUR and EFFECT, as enum constants.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum SaveFirst {
    BLUR,
    EFFECT
}
