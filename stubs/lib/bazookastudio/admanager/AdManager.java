// Stand-in for the ad manager library: keeps the settings it is given, but no ad ever loads.
// An interstitial request reports OnLoadFail and then OnCloseAds at once, so the flow waiting on it goes on;
// a banner or advanced (native) request reports OnLoadFail and adds nothing to its container.
package lib.bazookastudio.admanager;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bazooka.networklibs.core.model.Advertisement;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.util.L;

public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager instance;

    private boolean testAd, advanced, showFull, showAdvanced, showBanner;
    private KeyAdParameter keyAdParameter;
    private Advertisement advertisement;

    public static synchronized AdManager getInstance() {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public boolean isTestAd() {
        return testAd;
    }

    public void setTestAd(boolean testAd) {
        this.testAd = testAd;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public void setShowFull(boolean showFull) {
        this.showFull = showFull;
    }

    public void setShowAdvanced(boolean showAdvanced) {
        this.showAdvanced = showAdvanced;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public KeyAdParameter getKeyAdParameter() {
        return keyAdParameter;
    }

    public void setKeyAdParameter(KeyAdParameter keyAdParameter) {
        this.keyAdParameter = keyAdParameter;
    }

    public void setAdvertisement(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void showInterstitialAd(OnAdsListener listener) {
        L.d(TAG, "showInterstitialAd: stand-in, no ad loads");
        if (listener != null) {
            listener.OnLoadFail();
            listener.OnCloseAds();
        }
    }

    public void createBanner(Activity activity, LinearLayout layoutAds, AdSizeBanner adSize, OnAdsListener listener, String keyManager) {
        L.d(TAG, "createBanner: stand-in, no ad loads");
        if (listener != null) listener.OnLoadFail();
    }

    public void createAdvancedAndAddView(Activity activity, LinearLayout layoutAds, View adMobView, View facebookView,
                                         AdSizeAdvanced adSize, OnAdsListener listener, String keyManager) {
        L.d(TAG, "createAdvancedAndAddView: stand-in, no ad loads");
        if (listener != null) listener.OnLoadFail();
    }
}
