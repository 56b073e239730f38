/*
 * Callback for a tapped frame category and its list position.
 */
package com.AldaRen.BlurImage.ui.interfaces;

import com.bazooka.networklibs.core.model.PhotoFrames;

/**
 * A tap on a frame category row.
 */
public interface OnPhotoFrameItemClick {
    void onItemClick(PhotoFrames frames, int position);
}
