/*
 * Window shape chosen per crop fragment and stored by name in its arguments.
 */
package com.AldaRen.BlurImage.ui.components.crop;

/**
 * Shape of the crop window: a rectangle, or an oval whose outside is left transparent.
 */
public enum CropPreset {
    RECT, CIRCULAR
}
