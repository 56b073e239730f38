// Stand-in for the network library's frame-category model (a Gson POJO, Serializable for Intent extras). The frames
// of a category are frame1.png .. frame<frameCount>.png in its folder; the chosen one is set as photoFramePosition.
package com.bazooka.networklibs.core.model;

import java.io.Serializable;

public class PhotoFrames implements Serializable {
    private String name;
    private String cover;
    private String icon;
    private String folder;
    private int frameCount;
    private int photoFramePosition;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getIcon() {
        return icon;
    }

    public String getFolder() {
        return folder;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setPhotoFramePosition(int photoFramePosition) {
        this.photoFramePosition = photoFramePosition;
    }
}
