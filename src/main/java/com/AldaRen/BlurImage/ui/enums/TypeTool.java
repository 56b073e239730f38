/*
 * Tells whether a tool serves the photo editor or the collage.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum TypeTool {
    FOR_PHOTO_EDITOR,
    FOR_PHOTO_COLLAGE
}
