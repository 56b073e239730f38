// Stand-in for the AdMob wrapper singleton: keeps the flag it is given; no ad ever loads.
package dg.admob;

public class AdMobAd {
    private static AdMobAd instance;
    private boolean isShow;

    public static synchronized AdMobAd getInstance() {
        if (instance == null) instance = new AdMobAd();
        return instance;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
