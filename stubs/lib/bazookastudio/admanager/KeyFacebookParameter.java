// Stand-in for the ad manager's Facebook key holder: keeps the keys it is given; no ad ever loads.
package lib.bazookastudio.admanager;

public class KeyFacebookParameter {
    String keyBanner, keyFull, keyAdvanced;

    public void setKEY_FACEBOOK_BANNER(String key) {
        keyBanner = key;
    }

    public void setKEY_FACEBOOK_FULL(String key) {
        keyFull = key;
    }

    public void setKEY_FACEBOOK_ADVANCED(String key) {
        keyAdvanced = key;
    }
}
