// Stand-in for the network library's model of one app in the drawer lists (a Gson POJO). A blank target URL means
// the store page of the package.
package com.bazooka.networklibs.core.model;

public class MoreApp {
    private String name;
    private String packageName;
    private String urlIcon;
    private String urlTarget;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
