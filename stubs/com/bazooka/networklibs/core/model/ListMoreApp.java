// Stand-in for the network library's more-apps model (a Gson POJO): this app's store entry and the other apps.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class ListMoreApp {
    private AppInfo appInfo;
    private List<MoreApp> listMoreApp;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<MoreApp> getListMoreApp() {
        return listMoreApp;
    }
}
