// Stand-in for the ad manager's AdMob key holder: keeps the keys it is given; no ad ever loads.
package lib.bazookastudio.admanager;

public class KeyAdMobParameter {
    String keyBanner, keyFull, keyAdvanced;

    public void setKEY_ADMOB_BANNER(String key) {
        keyBanner = key;
    }

    public void setKEY_ADMOB_FULL(String key) {
        keyFull = key;
    }

    public void setKEY_ADMOB_ADVANCED(String key) {
        keyAdvanced = key;
    }
}
