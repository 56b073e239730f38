// Stand-in for the network library's navigate-ad model (a Gson POJO). The response data wraps the ad in its
// "advertisement" field; "local" is the country code the app adds before caching it.
package com.bazooka.networklibs.core.model;

public class Advertisement {
    private Advertisement advertisement;
    private String fbAdsBanner;
    private String fbAdsFull;
    private String fbAdsNative;
    private String local;

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getFbAdsBanner() {
        return fbAdsBanner;
    }

    public String getFbAdsFull() {
        return fbAdsFull;
    }

    public String getFbAdsNative() {
        return fbAdsNative;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    @Override
    public String toString() {
        return "Advertisement{fbAdsBanner=" + fbAdsBanner + ", fbAdsFull=" + fbAdsFull
                + ", fbAdsNative=" + fbAdsNative + ", local=" + local + "}";
    }
}
