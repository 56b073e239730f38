// Stand-in for the network library's background-list model (a Gson POJO). Both folders end with "/": the app joins
// base URL, folder and file name with no separator.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class ListPhotoBackground {
    private String rootFolder;
    private String thumbFolder;
    private List<Background> listBackground;

    public String getRootFolder() {
        return rootFolder;
    }

    public String getThumbFolder() {
        return thumbFolder;
    }

    public List<Background> getListBackground() {
        return listBackground;
    }
}
