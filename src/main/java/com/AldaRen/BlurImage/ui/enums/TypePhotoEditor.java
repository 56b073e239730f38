/*
 * Names the three editor modes: PHOTO_EDITOR, PHOTO_COLLAGE and PHOTO_FRAME.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum TypePhotoEditor {
    PHOTO_EDITOR,
    PHOTO_COLLAGE,
    PHOTO_FRAME
}
