// Stands in for the sticker library's tab enum: the constants the app uses (the first tab of the sticker picker).
package com.libsticker.enums;

public enum SortTabIcon {
    NONE, TATTOO
}
