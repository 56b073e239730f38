/*
 * Builds a side menu of other apps from a list fetched over the network or read from a JSON copy
 * kept in shared preferences, and shows an update dialog when that list reports a newer version
 * code. When a cached copy exists, a Remote Config fetch decides whether to re-request or reuse
 * the cache, racing against a TimeoutUtils runnable through the shared timeout and isCompleted
 * flags. Each load path ends in updateApp followed by setMenuListMoreApp, which drops installed
 * apps and splits the rest into three grids by position. Callers must set the Firebase keys before
 * loadDataFromAPI whenever a cache may exist.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.raltavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MenuLeftFull {
    private final String SHARE_PREFS_MORE_APP = "SHARE_PREFS_MORE_APP";
    /**
     * Remote Config key names read by MenuLeftFullFetchListener; they stay null until
     * setFirebaseKeys is called.
     */
    String KEY_RELOAD;
    String KEY_UPDATE;
    private HashMap<String, Object> DEFAULT_ID;

    private static final String TAG = "MenuLeftActivity";
    private FirebaseUtils firebaseUtils;
    /**
     * Fallback current version, used by updateApp only when the package lookup throws
     * NameNotFoundException.
     */
    private int mVersionCode = 1;
    private Activity activity;

    private LinearLayout layoutRecommended;
    private GridView gridViewRecommended;
    private LinearLayout layoutMenuLeft;
    private LinearLayout layoutAmazing;
    private GridView gridViewAmazing;
    private LinearLayout layoutYouLike;
    private GridView gridViewYouLike;

    /**
     * The first 6 not-installed apps go to the recommended grid, the next 4 to amazing, and any
     * remaining apps to you-like.
     */
    private final int TOTAL_ITEM_RECOMMENDED = 6, TOTAL_ITEM_AMAZING = 4;
    private RecommendedAdapter recommendedAdapter;
    private OnListAppMenuLeft onListAppMenuLeft;
    private TimeoutUtils timeoutUtils;
    /**
     * Written by both the timeout runnable and MenuLeftFullFetchListener, so whichever side
     * finishes first decides how the data is loaded.
     */
    boolean timeout = false;
    boolean isCompleted = false;


    private int layoutItemRecommended, layoutItemAmazing, layoutItemYouLike;

    /**
     * All grid and section lookups happen here, so navigationView must already contain the tagged
     * views when this is constructed.
     */
    public MenuLeftFull(Activity activity, LinearLayout navigationView, int layoutItemRecommended, int layoutItemAmazing, int layoutItemYouLike) {
        this.activity = activity;
        this.layoutMenuLeft = navigationView;
        this.layoutItemAmazing = layoutItemAmazing;
        this.layoutItemYouLike = layoutItemYouLike;
        this.layoutItemRecommended = layoutItemRecommended;
        timeoutUtils = TimeoutUtils.newInstance();
        findTag();
    }

    /**
     * Views are matched by tag strings from resources rather than by id; if a tag is absent the
     * field stays null and setMenuListMoreApp will fail when it touches that view.
     */
    private void findTag() {
        gridViewRecommended = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_recommended));
        gridViewAmazing = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_amazing));
        gridViewYouLike = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_you_like));

        layoutRecommended = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_recommended));
        layoutAmazing = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_amazing));
        layoutYouLike = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_you_like));

    }

    public void setCurrentVersionCode(int currentVersionCode) {
        this.mVersionCode = currentVersionCode;
    }

    /**
     * DEFAULT_ID is passed to setDefaults and the two keys are read after the fetch, so this must
     * run before loadDataFromAPI whenever a cached list exists.
     */
    public void setFirebaseKeys(String KEY_RELOAD, String UPDATE, HashMap<String, Object> DEFAULT_ID) {
        this.KEY_RELOAD = KEY_RELOAD;
        this.DEFAULT_ID = DEFAULT_ID;
        this.KEY_UPDATE = UPDATE;
    }

    /**
     * With no cached list, a network request is made only when online, so offline with an empty
     * cache nothing is loaded; with a cache, Remote Config decides between refreshing and reusing
     * it.
     */
    public void loadDataFromAPI() {
        String dataCache = getListAppFromCached();
        if (TextUtils.isEmpty(dataCache)) {
            if (UtilLib.getInstance().haveNetworkConnection(activity)) {
                // Stores 1, the same default getLastCached returns, so the next Remote Config
                // check compares the remote value against 1.
                cachedReloadMenuLeft(1);
                requestMenuListApp();
            }
        } else {
            checkFirebase();
        }
    }

    private void checkFirebase() {
        // Both flags are reset on each check so that a result left over from an earlier fetch does
        // not suppress this one.
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        int lastCachedUpdate = getLastCachedUpdate();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        // If the runnable fires before the fetch listener has set isCompleted, it sets timeout and
        // loads the cache; the listener then sees timeout and does nothing, so only one path runs.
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
        config.setDefaults(DEFAULT_ID);
        // fetch(0) asks for fresh values with no cache expiration; the listener receives the
        // counters read above so it can compare them with the fetched ones.
        config.fetch(0).addOnCompleteListener(new MenuLeftFullFetchListener(this, config, lastCached, lastCachedUpdate));
    }

    /**
     * Reached from the timeout runnable and the fetch listener; if the cache has been emptied in
     * the meantime, it falls back to a network request.
     */
    final void loadDataFromCache() {
        String listAppCache = getListAppFromCached();
        if (TextUtils.isEmpty(listAppCache)) {
            requestMenuListApp();
        } else {
            ListMoreApp listMoreApp = new Gson().fromJson(listAppCache, ListMoreApp.class);
            updateApp(activity, listMoreApp.getAppInfo());
            setMenuListMoreApp(listMoreApp.getListMoreApp());
            L.d(TAG, "loadDataFromCache");
        }
    }

    /**
     * Stores the reload counter last seen from Remote Config; a change in the remote value is what
     * triggers a fresh request.
     */
    final void cachedReloadMenuLeft(int value) {
        SharePrefUtils.putInt("RELOAD_MENU_LEFT", value);
    }

    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1);
    }

    /**
     * Same idea as the reload counter, tracked separately so that a change to either remote value
     * forces a new request.
     */
    final void cachedReloadCheckUpdate(int value) {
        SharePrefUtils.putInt("RELOAD_CHECK_UPDATE", value);
    }

    private int getLastCachedUpdate() {
        return SharePrefUtils.getInt("RELOAD_CHECK_UPDATE", 1);
    }

    private void cacheListApp(String listApp) {
        SharePrefUtils.putString(SHARE_PREFS_MORE_APP, listApp);
    }

    private String getListAppFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_MORE_APP, "");
    }

    /**
     * Sends the app's package name and the device language as request parameters.
     */
    final void requestMenuListApp() {
        L.d(TAG, "requestMenuListApp...");
        String packageName = activity.getPackageName();
        String lang = Locale.getDefault().getLanguage();
        RestClient.getInstance().getService().getListMoreApp(packageName, lang).enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
            @Override
            public void onSuccess(NetResponse<ListMoreApp> response) {
                ListMoreApp listMoreApp = response.getData();
                // The response is re-serialized with Gson into the same ListMoreApp shape that
                // loadDataFromCache and onFailed parse back.
                String json = new Gson().toJson(listMoreApp);
                cacheListApp(json);
                updateApp(activity, listMoreApp.getAppInfo());
                setMenuListMoreApp(listMoreApp.getListMoreApp());
            }

            @Override
            public void onFailed(NetworkError error) {
                L.e("requestMenuListApp error = " + error);
                // Load data from cached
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

    /**
     * A null appInfo skips both the store-name callback and the update check.
     */
    private void updateApp(Activity activity, AppInfo appInfo) {
        if (appInfo != null) {
            if (onListAppMenuLeft != null) {
                onListAppMenuLeft.OnNameStoreChange(appInfo.getAcc());
            }
            int newVersionCode = appInfo.getVersionCode();
            L.d(TAG, "NEW VERSION: " + newVersionCode);
            int currentVersionCode = mVersionCode;
            // The installed package's versionCode takes priority over mVersionCode; the fallback
            // is used only if the lookup throws.
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentVersionCode = pInfo.versionCode;
                L.d(TAG, "currentVersionCode : " + currentVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // NEW VERSION --> SHOW UPDATE
            if (newVersionCode > currentVersionCode) {
                boolean isForceUpdate = appInfo.getForceUpdate().equalsIgnoreCase("yes");
                showUpdateAppDialog(activity, appInfo, isForceUpdate);
            }
        }
    }

    /**
     * A null list leaves all three sections untouched; otherwise installed apps are removed first,
     * so positions count only apps not yet installed.
     */
    private void setMenuListMoreApp(List<MoreApp> listApp) {
        if (listApp != null) {
            List<MoreApp> listwithoutInstalled = getAppNotInstalled(listApp);
            List<MoreApp> listRecommended = new ArrayList<>();
            List<MoreApp> listAmazing = new ArrayList<>();
            List<MoreApp> listYouLike = new ArrayList<>();
            final int TOTAL_ITEM = listwithoutInstalled.size();
            // Example with 13 not-installed apps: indices 0 to 5 become recommended, 6 to 9
            // amazing, and 10 to 12 you-like; with 4 apps all go to recommended and the other two
            // sections are hidden.
            for (int i = 0; i < TOTAL_ITEM; i++) {
                if (i < TOTAL_ITEM_RECOMMENDED) {
                    listRecommended.add(listwithoutInstalled.get(i));
                } else if (i >= TOTAL_ITEM_RECOMMENDED && i < TOTAL_ITEM_RECOMMENDED + TOTAL_ITEM_AMAZING) {
                    listAmazing.add(listwithoutInstalled.get(i));
                } else {
                    listYouLike.add(listwithoutInstalled.get(i));
                }
            }
            // An empty section is hidden with GONE, but nothing here sets a section back to
            // VISIBLE if a later load fills it.
            if (listRecommended != null && listRecommended.size() > 0) {
                recommendedAdapter = new RecommendedAdapter(activity, listRecommended, layoutItemRecommended);
                gridViewRecommended.setOnItemClickListener(new OnItemClickListener());
                gridViewRecommended.setAdapter(recommendedAdapter);
            } else {
                layoutRecommended.setVisibility(View.GONE);
            }

            if (listAmazing != null && listAmazing.size() > 0) {
                AmazingAdapter amazingAdapter = new AmazingAdapter(activity, listAmazing, layoutItemAmazing);
                gridViewAmazing.setOnItemClickListener(new OnItemClickListener());
                gridViewAmazing.setAdapter(amazingAdapter);
            } else {
                layoutAmazing.setVisibility(View.GONE);
            }

            if (listYouLike != null && listYouLike.size() > 0) {
                YouLikeAdapter youLikeAdapter = new YouLikeAdapter(activity, listYouLike, layoutItemYouLike);
                gridViewYouLike.setOnItemClickListener(new OnItemClickListener());
                gridViewYouLike.setAdapter(youLikeAdapter);
            } else {
                layoutYouLike.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps the server's order and removes each app whose package UtilLib reports as installed; it
     * returns a new list and leaves the input unchanged.
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> listApp) {
        List<MoreApp> list = new ArrayList<>();
        for (int i = 0; i < listApp.size(); i++) {
            MoreApp app = listApp.get(i);
            boolean checkInstalled = UtilLib.getInstance().appInstalledOrNot(app.getPackageName(), activity);
            if (!checkInstalled) {
                list.add(app);
            }
        }
        return list;
    }

    private boolean isLocaleVn() {
        String lang = Locale.getDefault().getLanguage();
        return lang.equalsIgnoreCase("vi");
    }

    /**
     * The dialog is built whether or not the activity is finishing; only the show step is guarded.
     */
    private void showUpdateAppDialog(final Activity activity, final AppInfo appInfo, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(!isForce); // forced updates cannot be dismissed

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Setting properties
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_check_update, null);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        // init view
        // Scroll
        ScrollView scrollText = dialogView.findViewById(R.id.scroll_dialog_update);
        ViewGroup.LayoutParams layoutParams = scrollText.getLayoutParams();
        // Caps the changelog scroll area at a quarter of the screen height, e.g. 2000 px tall
        // gives 500 px.
        layoutParams.height = (int) (displayMetrics.heightPixels * 0.25);
        // Text info
        TextView textInfo = dialogView.findViewById(R.id.text_update_info);
        // Vietnamese text is used only when the default locale language is "vi"; every other
        // language gets the English text.
        String info = isLocaleVn() ? appInfo.getUpdateVi() : appInfo.getUpdateEn();
        // The flag-taking Html.fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        if (ExtraUtils.getCurrentSdkVersion() >= 24) {
            textInfo.setText(Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV));
        } else {
            textInfo.setText(Html.fromHtml(info));
        }

        TextView txtBtnRateLater = dialogView.findViewById(R.id.text_button_later);
        txtBtnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Hiding the later button, together with setCancelable, leaves the update button as the
        // only way out of a forced dialog.
        txtBtnRateLater.setVisibility(isForce ? View.GONE : View.VISIBLE);


        TextView txtBtnRateNow = dialogView.findViewById(R.id.text_button_update);
        txtBtnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Switch App
                String urlSwitch = appInfo.getUrlSwitch();
                // A blank switch URL opens this app's own package through openMarket; otherwise
                // the given URL is opened in a browser.
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, activity.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }
            }
        });

        // ! Check activity finish before show dialog
        if (!activity.isFinishing()) {
            // requestWindowFeature must be called before show, because window features cannot be
            // changed once the window is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Window attributes are set after show so they apply to the created window, e.g. 1080
            // px wide gives a 972 px dialog; assigning flags replaces any existing flags with
            // FLAG_DIM_BEHIND alone.
            lp.width = (int) (displayMetrics.widthPixels * 0.9);
            lp.dimAmount = 0.4f;    // dim behind at 40%
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * One instance is attached to each of the three grids, so it reads the clicked app from
     * whichever adapter raised the event.
     */
    private class OnItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Adapter adapter = adapterView.getAdapter();
            // Assumes each grid adapter returns MoreApp objects from getItem.
            MoreApp app = (MoreApp) adapter.getItem(position);
            if (app != null) {
                if (onListAppMenuLeft != null) {
                    // The listener is told about the click before navigation, so its callback runs
                    // even though the app then leaves for another screen.
                    onListAppMenuLeft.onClickDownload(app);
                }
                String dynamicLinkUrl = app.getUrlTarget();
                // A blank target URL opens the clicked app's package through openMarket; otherwise
                // the target URL is opened in a browser.
                if (ExtraUtils.isBlank(dynamicLinkUrl)) {
                    ExtraUtils.openMarket(activity, app.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, dynamicLinkUrl);
                }
            }
        }

        @Override
        public void onClick(View view) {

        }
    }

    public OnListAppMenuLeft getOnListAppMenuLeft() {
        return onListAppMenuLeft;
    }

    public void setOnListAppMenuLeft(OnListAppMenuLeft onListAppMenuLeft) {
        this.onListAppMenuLeft = onListAppMenuLeft;
    }
}
