/*
 * Names the three download kinds: FILTER, FRAME and BACKGROUND.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum Download {
    FILTER,
    FRAME,
    BACKGROUND
}
