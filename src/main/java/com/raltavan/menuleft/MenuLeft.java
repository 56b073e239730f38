/*
 * Builds a side-menu list of other apps and checks whether this app needs an update, using a JSON
 * copy cached in shared preferences plus a network request. loadDataFromAPI is the entry point:
 * with no cached copy it requests the list at once. With a cached copy, it races a Firebase Remote
 * Config fetch against a TimeoutUtils timer, and the two share the timeout and isCompleted flags
 * so only one of them proceeds. Each result path ends in updateApp (update dialog) and
 * setMenuListMoreApp (adapter of apps not yet installed). setFirebaseKeys must be called before
 * loadDataFromAPI, since the fetch reads KEY_RELOAD, KEY_UPDATE and DEFAULT_ID.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdSize;
import com.raltavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MenuLeft {
    private static final String TAG = "MenuLeftActivity";
    private final String SHARE_PREFS_MORE_APP = "SHARE_PREFS_MORE_APP";

    private ListView listView;
    private Activity activity;
    private ListAppMenuLeftAdapter listAppMenuLeftAdapter;
    private String keyNativeMenuLeft;
    private int indexAdsCategory;
    private AdSize adSize;
    private int layoutItem;
    /**
     * Used as the installed version only when the package manager cannot report one for this
     * package.
     */
    private int mVersionCode = 1;

    private TimeoutUtils timeoutUtils;

    String  KEY_RELOAD;
    String  KEY_UPDATE;
    private HashMap<String, Object> DEFAULT_ID;
    /**
     * Set by the timer when it fires first; RemoteConfigCompleteListener then ignores a late fetch
     * result.
     */
    boolean timeout  = false;
    /**
     * Set by RemoteConfigCompleteListener when it wins the race, so the timer then does nothing.
     */
    boolean isCompleted = false;
    private FirebaseUtils firebaseUtils;
    private OnListAppMenuLeft onListAppMenuLeft;

    public MenuLeft(Activity activity, ListView listView, String keyNativeMenuLeft, int indexAdsCategory, AdSize adSize, int layoutItem) {
        this.activity = activity;
        this.listView = listView;
        this.keyNativeMenuLeft = keyNativeMenuLeft;
        this.indexAdsCategory = indexAdsCategory;
        this.adSize = adSize;
        this.layoutItem = layoutItem;

        timeoutUtils = TimeoutUtils.newInstance();
    }

    public void setCurrentVersionCode(int versionCode){
        this.mVersionCode = versionCode;
    }

    public void setFirebaseKeys(String keyReload, String keyUpdate, HashMap<String, Object> defId){
        KEY_RELOAD = keyReload;
        DEFAULT_ID = defId;
        KEY_UPDATE = keyUpdate;
    }

    public void loadDataFromAPI(){
        // Kiển tra Cached
        String listAppCache = getListAppFromCached();
        // With no cached copy and no network, nothing is loaded and the list stays as it was.
        if (TextUtils.isEmpty(listAppCache)) {
            if (UtilLib.getInstance().haveNetworkConnection(activity)) {
                // Stores 1 as the reload marker, the same value getLastCached returns by default,
                // so a later remote value of 1 counts as unchanged.
                cachedReloadMenuLeft(1);
                requestMenuListApp();
            }
        }else {
            checkFirebase();
        }
    }

    private void checkFirebase() {
        // Both flags are reset on every call so that a previous race does not decide this one.
        timeout = false;
        isCompleted = false;
        int lastChanged = getLastCached();
        int lastCachedUpdate = getLastCachedUpdate();
        L.d(TAG, "LAST CHANGED: " + lastChanged);

        // Whichever of this timer and the fetch listener finishes first wins; if the timer fires
        // while isCompleted is still false, the cached list is shown instead of waiting.
        timeoutUtils.run(new Runnable() {
            public void run() {
                if(!isCompleted){
                    timeout = true;
                    L.d(TAG, "TIMES OUT");
                    loadDataFromCache();
                }else {
                    timeout = false;
                }
            }
        });
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Defaults are set before fetching, so getLong returns the DEFAULT_ID value when a key is
        // missing remotely.
        config.setDefaults(DEFAULT_ID);
        // A cache expiration of 0 seconds makes every call ask the server instead of reusing
        // earlier fetched values.
        config.fetch(0).addOnCompleteListener(new RemoteConfigCompleteListener(this, config, lastChanged, lastCachedUpdate));
    }

    void loadDataFromCache() {
        String listAppCache = getListAppFromCached();
        // An empty cache falls back to the network, so this method always tries to produce a list.
        if (TextUtils.isEmpty(listAppCache)) {
            requestMenuListApp();
        }else {
            ListMoreApp listMoreApp = new Gson().fromJson(listAppCache, ListMoreApp.class);
            updateApp(activity, listMoreApp.getAppInfo());
            setMenuListMoreApp(listMoreApp.getListMoreApp());
            L.d(TAG, "loadDataFromCache");
        }
    }

    void cachedReloadMenuLeft(int reload) {
        SharePrefUtils.putInt("RELOAD_MENU_LEFT", reload);
    }

    /**
     * Defaults to 1 when nothing has been stored yet, matching the marker written on first load.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1);
    }

    void cachedReloadCheckUpdate(int reload) {
        SharePrefUtils.putInt("RELOAD_CHECK_UPDATE", reload);
    }

    private int getLastCachedUpdate() {
        return SharePrefUtils.getInt("RELOAD_CHECK_UPDATE", 1);
    }

    private void cacheListApp(String json) {
        SharePrefUtils.putString(SHARE_PREFS_MORE_APP, json);
    }

    private String getListAppFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_MORE_APP, "");
    }

    void requestMenuListApp() {
        L.d(TAG, "requestMenuListApp...");
        RestClient.getInstance().getService().getListMoreApp(activity.getPackageName(), Locale.getDefault().getLanguage()).enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
            @Override
            public void onSuccess(NetResponse<ListMoreApp> response) {
                ListMoreApp listMoreApp = response.getData();

                // The parsed response is serialised back to JSON and stored, so the cache paths
                // can rebuild the same ListMoreApp with Gson.
                String dataToJson = new Gson().toJson(listMoreApp);
                cacheListApp(dataToJson);
                updateApp(activity, listMoreApp.getAppInfo());
                setMenuListMoreApp(listMoreApp.getListMoreApp());
            }

            @Override
            public void onFailed(NetworkError error) {
                L.e("requestMenuListApp error = " + error);
                // On failure the cached copy is used; if there is none, no list is set and no
                // update check runs.
                String listAppCache = getListAppFromCached();
                if (!TextUtils.isEmpty(listAppCache)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    ListMoreApp listMoreApp = new Gson().fromJson(listAppCache, ListMoreApp.class);
                    updateApp(activity, listMoreApp.getAppInfo());
                    setMenuListMoreApp(listMoreApp.getListMoreApp());
                }
            }
        });
    }

    private void updateApp(Activity activity, AppInfo appInfo) {
        if (appInfo != null) {
            if(onListAppMenuLeft != null){
                // The listener is told of the account value even when no update is needed.
                onListAppMenuLeft.OnNameStoreChange(appInfo.getAcc());
            }
            int newVersion = appInfo.getVersionCode();
            L.d(TAG, "NEW VERSION: " + newVersion);
            int appVersionCode = mVersionCode;
            try {
                // The package manager's versionCode replaces mVersionCode; if the lookup throws,
                // the caller's value from setCurrentVersionCode is kept.
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                appVersionCode = pInfo.versionCode;
                L.d(TAG, "currentVersionCode : " + appVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Only a strictly higher remote version shows the dialog; for example, remote 12
            // against installed 10 shows it, while 10 against 10 does not.
            if (newVersion > appVersionCode) {
                // Only "yes" in any letter case makes the dialog forced, meaning it cannot be
                // cancelled and has no Later button.
                boolean isForceUpdate = appInfo.getForceUpdate().equalsIgnoreCase("yes");
                showUpdateAppDialog(activity, appInfo, isForceUpdate);
            }
        }
    }

    private void setMenuListMoreApp(List<MoreApp> listMoreApp) {
        // A null list leaves any earlier adapter in place.
        if (listMoreApp != null) {
            listAppMenuLeftAdapter = new ListAppMenuLeftAdapter(activity, getAppNotInstalled(listMoreApp), keyNativeMenuLeft, indexAdsCategory, adSize, layoutItem);
            listView.setOnItemClickListener(new OnItemClickListener());
            listView.setAdapter(listAppMenuLeftAdapter);
        }
    }

    private List<MoreApp> getAppNotInstalled(List<MoreApp> listMoreApp) {
        List<MoreApp> list = new ArrayList<>();
        for (int i = 0; i < listMoreApp.size(); i++) {
            MoreApp moreApp = listMoreApp.get(i);
            // Apps already installed on the device are dropped, so the menu offers only apps the
            // user does not have.
            if (!UtilLib.getInstance().appInstalledOrNot(moreApp.getPackageName(), activity)) {
                list.add(moreApp);
            }
        }
        return list;
    }

    private boolean isLocaleVn() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language.equalsIgnoreCase("vi");
    }

    private void showUpdateAppDialog(Activity activity, final AppInfo appInfo, boolean isForceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A forced update turns off cancelling with back or an outside tap, and the Later button
        // is hidden below, leaving Update as the only way out.
        builder.setCancelable(!isForceUpdate);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_check_update, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        ScrollView scrollUpdate = (ScrollView) view.findViewById(R.id.scroll_dialog_update);
        ViewGroup.LayoutParams params = scrollUpdate.getLayoutParams();
        // The update notes area is fixed at a quarter of the screen height, for example 480 px on
        // a 1920 px screen, and scrolls when the notes are longer.
        params.height = (int) (heightPixels * 0.25);

        TextView tvUpdateInfor = (TextView) view.findViewById(R.id.text_update_info);
        String textHtml;
        // Vietnamese notes are shown only when the device language is "vi"; every other language
        // gets the English text.
        if (isLocaleVn()) {
            textHtml = appInfo.getUpdateVi();
        } else {
            textHtml = appInfo.getUpdateEn();
        }

        // From Android N on, the two-argument fromHtml with compact mode is used, because the
        // one-argument form is deprecated there.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            tvUpdateInfor.setText(Html.fromHtml(textHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvUpdateInfor.setText(Html.fromHtml(textHtml));
        }

        TextView laterButton = view.findViewById(R.id.text_button_later);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        laterButton.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);

        TextView updateButton = view.findViewById(R.id.text_button_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String urlSwitch = appInfo.getUrlSwitch();
                // A blank switch URL opens the store page for this app's own package; otherwise
                // the given URL opens in a browser.
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, activity.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }
            }
        });

        // Has to be requested before show, because window features cannot change once the dialog
        // content is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);     //---hide title bar of popup dialog
        dialog.show();

        // Window size is set after show so these attributes apply to the window the dialog has
        // just created; width becomes 90% of the screen, for example 972 px of 1080.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (widthPixels * 0.9);
        lp.dimAmount = 0.4f;
        // This assignment leaves dim-behind as the only window flag, which dimAmount 0.4 needs in
        // order to take effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is taken from the adapter rather than from a list held here, so it matches
            // the filtered, not-installed list that is shown.
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {

                if(onListAppMenuLeft != null){
                    // The listener is told before navigation, so it sees the click even though the
                    // store or browser then takes over.
                    onListAppMenuLeft.onClickDownload(item);
                }

                String urlSwitch = item.getUrlTarget();
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, item.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }
            }
        }
    }

    public OnListAppMenuLeft getOnListAppMenuLeft() {
        return onListAppMenuLeft;
    }

    public void setOnListAppMenuLeft(OnListAppMenuLeft onListAppMenuLeft) {
        this.onListAppMenuLeft = onListAppMenuLeft;
    }
}
