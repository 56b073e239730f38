/*
 * Shows a splash screen with a pulsing indicator and a logo scaled to the screen width, then after
 * a short delay opens MenuActivity and finishes. Meanwhile it refreshes a navigate advertisement
 * kept as JSON in shared preferences. With no cache it fetches the ad when online. Otherwise it
 * fetches Remote Config and races it against a timeout, using the timeout and isCompleted flags
 * that RemoteConfigCompleteListener also reads and sets. A changed reload counter triggers a new
 * request, an unchanged one reads the cache, and a fetched ad is cached only after a country
 * lookup succeeds.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;

import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.statics.SCREEN;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.AdMobAd;

import lib.bazookastudio.admanager.AdManager;
import lib.bazookastudio.admanager.KeyAdMobParameter;
import lib.bazookastudio.admanager.KeyAdParameter;
import lib.bazookastudio.admanager.KeyFacebookParameter;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import retrofit.Response;
import retrofit.Retrofit;

public class LoadingActivity extends BaseActivity {
    private static final String TAG = "LoadingActivity";


    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    @BindView(R.id.image_logo_best)
    ImageView imageLogo;

    private TimeoutUtils timeoutUtils;

    /**
     * Raised by the timeout runnable when Remote Config has not answered first; the listener
     * checks it to drop a late result.
     */
    boolean timeout = false;
    /**
     * Set by RemoteConfigCompleteListener when its result arrives first, so the timeout runnable
     * then only clears timeout.
     */
    boolean isCompleted = false;
    private FirebaseUtils firebaseUtils;

    // Hook for the navigate-ad request result; currently does nothing.
    static void onNavigateAdResult(LoadingActivity activity, Advertisement advertisement) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        timeoutUtils = TimeoutUtils.newInstance();
        // Started before the delayed switch below, which does not wait for it, so the ad refresh
        // runs alongside the splash.
        loadDataNavigateAd();
        SCREEN.init(this);
        avi.setIndicator("LineScalePulseOutIndicator");
        avi.smoothToShow();
        scaleLogo();
        saveOpenApp();
        // Read here for the delayed callback; the default true means a device with no stored value
        // counts as a first open.
        boolean isFirstOpenApp = SharePrefUtils.getBoolean("OPEN_FIRST_APP", true);
        // Splash delay in milliseconds: 1500 with a network connection, shortened to 800 without
        // one.
        int timeDelay = 1500;
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            timeDelay = 800;
        }
        UtilLib.getInstance().handlerDelay(new IHandler() {
            @Override
            public void doWork() {
                avi.smoothToHide();
                boolean isShowFullDialog = false;
                // The full-screen ad dialog is requested only when the random index is 0 and this
                // is not a first open; in every other case the menu opens without it.
                int rand = UtilLib.getInstance().getRandomIndex(0, 2);
                if (rand == 0) {
                    if (!isFirstOpenApp) {
                        isShowFullDialog = true;
                    }
                }
                nextMenuActivity(isShowFullDialog);
            }
        }, timeDelay);
    }

    /**
     * Resets AdManager and installs AdMob and Facebook key sets, choosing the test or live set by
     * AdManager's test flag. It then turns on full-screen, advanced and banner ads.
     */
    private void initAds() {
        AdManager.clear();
        AdManager.getInstance().setTestAd(false);
        AdManager.getInstance().setAdvanced(true);
        AdMobAd.getInstance().setIsShow(true);
        KeyAdMobParameter keyAdMobParameter = new KeyAdMobParameter();
        if (AdManager.getInstance().isTestAd()) { 
            keyAdMobParameter.setKEY_ADMOB_BANNER("YOUR_ADMOB_BANNER_ID"); 
            keyAdMobParameter.setKEY_ADMOB_FULL("YOUR_ADMOB_FULL_ID"); 
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("YOUR_ADMOB_ADVANCED_ID"); 
        } else {
            keyAdMobParameter.setKEY_ADMOB_BANNER("YOUR_ADMOB_BANNER_ID");
            keyAdMobParameter.setKEY_ADMOB_FULL("YOUR_ADMOB_FULL_ID");
            keyAdMobParameter.setKEY_ADMOB_ADVANCED("YOUR_ADMOB_ADVANCED_ID");
        }
        KeyFacebookParameter keyFacebookParameter = new KeyFacebookParameter();
        if (AdManager.getInstance().isTestAd()) {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER("YOUR_PLACEMENT_ID"); 
            keyFacebookParameter.setKEY_FACEBOOK_FULL("YOUR_PLACEMENT_ID"); 
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_PLACEMENT_ID"); 
        } else {
            keyFacebookParameter.setKEY_FACEBOOK_BANNER("YOUR_FB_BANNER_ID");
            keyFacebookParameter.setKEY_FACEBOOK_FULL("YOUR_FB_FULL_ID");
            keyFacebookParameter.setKEY_FACEBOOK_ADVANCED("YOUR_FB_ADVANCED_ID");
        }

        AdManager.getInstance().setKeyAdParameter(new KeyAdParameter(keyAdMobParameter, keyFacebookParameter));
        AdManager.getInstance().setShowFull(true);
        AdManager.getInstance().setShowAdvanced(true);
        AdManager.getInstance().setShowBanner(true);
    }

    /**
     * Sets the logo width to 613/720 of the screen width and keeps a 613:139 width-to-height
     * ratio, with integer division rounding down. On a screen 1080 px wide this gives 1080*613/720
     * = 919 and 919*139/613 = 208.
     */
    private void scaleLogo() {
        int wLogo = ExtraUtils.getDisplayInfo().widthPixels * 613 / 720;
        int hLogo = wLogo * 139 / 613;
        imageLogo.getLayoutParams().width = wLogo;
        imageLogo.getLayoutParams().height = hLogo;
    }

    /**
     * Passes the dialog choice as an extra, then finishes this activity so that back from the menu
     * does not return to the splash.
     */
    private void nextMenuActivity(boolean isShowFullDialog) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("IS_SHOW_FULL_DIALOG_MY_ADS", isShowFullDialog);
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so the back key is ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
        
    }

    /**
     * Records the open time in preferences and passes a one-day duration to
     * AppUtils.startTaskService.
     */
    public void saveOpenApp() {
        SharePrefUtils.putLong("LAST_OPEN_APP", System.currentTimeMillis());
        AppUtils.startTaskService(this, DateUtils.DAY_IN_MILLIS);
    }

    /**
     * The cache holds the Gson JSON of an Advertisement; an empty string means nothing is cached.
     */
    private void setCacheAd(String val) {
        SharePrefUtils.putString("CACHE_NAVIGATE_APP", val);
    }

    private String getCacheAd() {
        return SharePrefUtils.getString("CACHE_NAVIGATE_APP", "");
    }

    /**
     * Reload counter last taken from Remote Config, defaulting to 1; checkFirebase passes it to
     * the listener for comparison.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_NAVIGATE_AD", 1);
    }

    final void cachedReloadNavigateAd(int val) {
        SharePrefUtils.putInt("RELOAD_NAVIGATE_AD", val);
    }


    /**
     * Fallback after a timeout, a failed fetch or an unchanged counter. With an empty cache it
     * requests the ad if online; otherwise it only parses the cached JSON and logs its country.
     */
    final void loadDataFromCache() {
        String data = getCacheAd();
        if (TextUtils.isEmpty(data)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                requestNavigateAd();
            }
        } else {
            L.d(TAG, "LOAD [NAVIGATE AD] FROM CACHED");
            Advertisement advertisement = new Gson().fromJson(data, Advertisement.class);
            if (advertisement != null) {
                L.d(TAG, "LOCAL CACHED: " + advertisement.getLocal());
            }
        }
    }

    /**
     * Entry point of the ad refresh. An empty cache means a first fetch, so the counter is reset
     * to 1 and the ad is requested when online; offline, nothing happens. A filled cache first
     * asks Remote Config whether it is stale.
     */
    private void loadDataNavigateAd() {
        if (TextUtils.isEmpty(getCacheAd())) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                cachedReloadNavigateAd(1);
                requestNavigateAd();
            }
        } else {
            checkFirebase();
        }
    }


    private void checkFirebase() {
        // Both flags are reset before the race starts, so a previous run cannot decide this one.
        timeout = false;
        isCompleted = false;
        L.d(TAG, "LAST CHANGED: " + getLastCached());
        // This runnable races the listener below. If isCompleted is still false when it runs, it
        // raises timeout so the listener's later result is ignored, and it falls back to the
        // cache.
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                if (!isCompleted) {
                    timeout = true;
                    L.d(TAG, "TIMES OUT");
                    loadDataFromCache();
                } else {
                    timeout = false;
                }
            }
        });
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(FirebaseConstants.getDefaultValues());
        // A cache expiration of 0 asks for fresh values. The counter read now is handed over, so
        // the listener compares against the value from before the fetch.
        config.fetch(0).addOnCompleteListener(new RemoteConfigCompleteListener(this, config, getLastCached()));
    }

    /**
     * Fetches the device's country code, stores it in the ad and writes the ad as JSON into the
     * cache; on failure the cache keeps its previous contents.
     */
    private void getCurrentCountryISO(final Advertisement ad) {
        getWebService().getLocalISO("https://ipinfo.io/country")
                .enqueue(new retrofit.Callback<String>() {
                    @Override
                    public void onResponse(Response<String> response, Retrofit retrofit) {
                        L.d(TAG, "ISO: " + response.body());
                        if (ad != null) {
                            ad.setLocal(response.body());
                            String data = new Gson().toJson(ad);
                            setCacheAd(data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * On success the hook is notified and the ad goes to the country lookup, which does the
     * caching. On failure the hook receives null and nothing is cached.
     */
    final void requestNavigateAd() {
        L.d(TAG, "requestNavigateAd...");
        getWebService().getNavigateAds(getPackageName())
                .enqueue(new NetworkCallback<NetResponse<Advertisement>>() {
                    @Override
                    public void onSuccess(NetResponse<Advertisement> model) {
                        Advertisement ads = model.getData().getAdvertisement();
                        L.d(TAG, "RESULT: " + ads.toString());
                        onNavigateAdResult(LoadingActivity.this, ads);
                        getCurrentCountryISO(ads);
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        L.d(TAG, "GET FAILED: " + error.getMessage());
                        onNavigateAdResult(LoadingActivity.this, null);
                    }
                });
    }

    /**
     * Stores the ad in AdManager. For live ads only, it replaces each Facebook key that the
     * response overrides, then installs a new key set, keeping the AdMob keys, only if at least
     * one key changed.
     */
    private void initAd(Advertisement adv) {
        AdManager.getInstance().setAdvertisement(adv);
        if (adv != null) {
            if (!AdManager.getInstance().isTestAd()) {
                KeyAdParameter keyAdParameter = AdManager.getInstance().getKeyAdParameter();
                KeyFacebookParameter keyFacebookParameter = keyAdParameter.getKeyFacebookParameter();
                boolean changeBanner = isAdsChanged(adv.getFbAdsBanner(), "YOUR_DEFAULT_FB_BANNER_ID");
                boolean changeFull = isAdsChanged(adv.getFbAdsFull(), "YOUR_DEFAULT_FB_FULL_ID");
                boolean changeNative = isAdsChanged(adv.getFbAdsNative(), "YOUR_DEFAULT_FB_NATIVE_ID");
                if (changeBanner) {
                    L.d(TAG, "FACEBOOK [KEY BANNER]: CHANGED");
                    keyFacebookParameter.setKEY_FACEBOOK_BANNER(adv.getFbAdsBanner());
                }
                if (changeFull) {
                    L.d(TAG, "FACEBOOK [KEY FULL]: CHANGED");
                    keyFacebookParameter.setKEY_FACEBOOK_FULL(adv.getFbAdsFull());
                }
                if (changeNative) {
                    L.d(TAG, "FACEBOOK [KEY NATIVE]: CHANGED");
                    keyFacebookParameter.setKEY_FACEBOOK_ADVANCED(adv.getFbAdsNative());
                }
                boolean isChangeAds = changeBanner || changeFull || changeNative;
                if (isChangeAds) {
                    L.d(TAG, "FACEBOOK: RESET KEYS...");
                    keyAdParameter = new KeyAdParameter(keyAdParameter.getKeyAdMobParameter(), keyFacebookParameter);
                    AdManager.getInstance().setKeyAdParameter(keyAdParameter);
                }
            }
        }
    }

    /**
     * True only for a non-blank response key that differs from the default. A blank key, or one
     * equal to the default, keeps the current key.
     */
    private boolean isAdsChanged(String responseAdsKey, String defaultAdsKey) {
        return !ExtraUtils.isBlank(responseAdsKey) && !responseAdsKey.equals(defaultAdsKey);
    }

}
