/*
 * Defines five blur strengths as ordered constants, LEVEL_1 through LEVEL_5.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum BlurLevel {
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4,
    LEVEL_5
}
