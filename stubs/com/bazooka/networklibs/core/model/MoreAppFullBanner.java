// Stand-in for the network library's full-banner model (a Gson POJO): the response holds the list, each entry one
// app with its banner image.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class MoreAppFullBanner {
    private List<MoreAppFullBanner> moreAppFullBanners;
    private String name;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public List<MoreAppFullBanner> getMoreAppFullBanners() {
        return moreAppFullBanners;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
