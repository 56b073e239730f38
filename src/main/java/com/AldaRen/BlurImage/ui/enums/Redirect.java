/*
 * Tags events the fragments pass to the activity; the shown fragments send FRAME_CATEGORY_CLICK
 * and PHOTO_FRAME_ITEM_CLICK.
 */
package com.AldaRen.BlurImage.ui.enums;

public enum Redirect {
    NONE,
    FRAME_CATEGORY_CLICK,
    PHOTO_FRAME_ITEM_CLICK
}
