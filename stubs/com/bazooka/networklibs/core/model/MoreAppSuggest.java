// Stand-in for the network library's suggested-apps model (a Gson POJO): the response holds the list, each entry
// one app's page in the suggest dialog.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class MoreAppSuggest {
    private List<MoreAppSuggest> listMoreApp;
    private String name;
    private String packageName;
    private String storeName;
    private String appDescription;
    private String urlIcon;
    private String urlImage;
    private String urlTarget;

    public List<MoreAppSuggest> getListMoreApp() {
        return listMoreApp;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
