/*
 * Shows a dialog that advertises one app not yet installed on the device as a full-width banner
 * image, which opens a store page or link when tapped. The banner list comes from an ApiService
 * call and is cached as JSON through SharePrefUtils. When a cache exists, a Firebase Remote Config
 * counter under KEY_RELOAD is compared with a stored counter to choose between refetching and
 * reusing the cache, while a timeout runnable falls back to the cache if the fetch is slow. The
 * timeout and isCompleted flags are shared with RemoteConfigCompleteListener, and each side checks
 * the other's flag before acting. Every close path goes through dismissDialog, and arguments must
 * hold KEY_RELOAD and DEFAULT_ID because onCreateView reads both from a non-null bundle.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppFullBanner;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClientTimeout;
import com.google.gson.Gson;
import com.raltavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.IOnResourceReady;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MoreAppFullBannerDialog extends DialogFragment {
    private static final String TAG = "MoreAppFullBannerDialog";
    private static final String SHARE_PREFS_FULL_BANNER_APP = "FULL_BANNER_APP";
    private static final String IS_FIRST_SHOW = "IS_FIRST_SHOW";
    private RelativeLayout layoutContent;
    private ImageView image;
    private ImageView btnClose;
    private ProgressBar loadingMoreAppFullBanner;
    /**
     * Static, so it is shared by every instance; it is set to true once a banner bitmap arrives or
     * any dialog is dismissed, and nothing here sets it back to false.
     */
    private static boolean isBack = false;

    /**
     * Both widths are computed in onStart and read later in OnResourceReady to size the banner and
     * its image.
     */
    private int widthBtnClose = 0;
    private int widthLayoutContent = 0;
    private OnClickDialog mOnClick;
    /**
     * Set when no uninstalled app remains, which lets dismissDialog dismiss even when the dialog
     * is not visible or not running.
     */
    private boolean isAllInstalled = false;
    /**
     * True between onStart or onResume and onPause or onStop; dismissDialog only acts on a visible
     * dialog while this holds, unless isAllInstalled is set.
     */
    private boolean running = false;
    /**
     * Package-visible so RemoteConfigCompleteListener can read timeout and set isCompleted; both
     * are reset at the start of each checkFirebase.
     */
    boolean timeout = false;
    boolean isCompleted = false;

    /**
     * Remote Config defaults taken from the arguments, so reading KEY_RELOAD has a fallback when
     * the fetched values lack it.
     */
    private HashMap<String, Object> DEFAULT_ID;
    private TimeoutUtils timeoutUtils;

    private FirebaseUtils firebaseUtils;
    String KEY_RELOAD;

    /**
     * Returns null on the very first call; afterwards a dialog only when the random index is 0.
     */
    public static MoreAppFullBannerDialog newInstance(Bundle bundle) {
        // The flag lives in SharePrefUtils and is shared by both overloads, so whichever overload
        // runs first uses up the skip.
        if (!SharePrefUtils.getBoolean(IS_FIRST_SHOW, false)) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
            return null;
        }
        final int indexRandom = UtilLib.getInstance().getRandomIndex(0, 1);
        return (indexRandom == 0) ? newInstanceOrigin(bundle) : null;
    }

    /**
     * @param bound upper bound passed to the random index
     * @return dialog, or null on the very first call or when the random index is not 0
     */
    public static MoreAppFullBannerDialog newInstance(int bound, Bundle bundle) {
        if (!SharePrefUtils.getBoolean(IS_FIRST_SHOW, false)) {
            SharePrefUtils.putBoolean(IS_FIRST_SHOW, true);
            return null;
        }
        final int indexRandom = UtilLib.getInstance().getRandomIndex(0, bound);
        return (indexRandom == 0) ? newInstanceOrigin(bundle) : null;
    }

    /**
     * Skips the first-show and random checks; the bundle still has to carry KEY_RELOAD and
     * DEFAULT_ID.
     */
    public static MoreAppFullBannerDialog newInstanceOrigin(Bundle bundle) {
        MoreAppFullBannerDialog moreAppFullBannerDialog = new MoreAppFullBannerDialog();
        moreAppFullBannerDialog.setArguments(bundle);
        return moreAppFullBannerDialog;
    }

    /**
     * Uses getDialog(), so it can run only after onCreateDialog; the transparent background leaves
     * only the inflated layout visible.
     */
    protected void setNoTitle() {
        int styleId = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
        setStyle(DialogFragment.STYLE_NO_TITLE, styleId);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses go through dismissDialog, so they get the same posted, gated dismissal and
        // listener notification as the close button.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissDialog();
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        running = true;

        final DisplayMetrics size = ExtraUtils.getDisplayInfo();
        final int width = size.widthPixels;
        final int height = size.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window takes 90% of the screen width, for example 972 px on a 1080 px wide screen.
        params.width = (int) (0.90 * width);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        // Assigning flags replaces them with FLAG_DIM_BEHIND alone, which is what makes dimAmount
        // take effect.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The close button is 11% of the screen width, for example 1080 / 100 * 11 = 118.8,
        // truncated to 118 px; this value is also the inset used for the image.
        widthBtnClose = (int) (width / 100.0f * 11.0f);

        // btnClose is assigned in onCreateView, which runs before onStart.
        btnClose.getLayoutParams().width = widthBtnClose;
        btnClose.getLayoutParams().height = widthBtnClose;

        // The banner content is later sized to match the window width.
        widthLayoutContent = params.width;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        timeoutUtils = TimeoutUtils.newInstance();
        // getArguments() must be non-null here, so instances need a bundle as set by
        // newInstanceOrigin.
        KEY_RELOAD = getArguments().getString("KEY_RELOAD");
        DEFAULT_ID = (HashMap<String, Object>) getArguments().getSerializable("DEFAULT_ID");
        View view = inflater.inflate(R.layout.dialog_more_app_full_banner, container, false);
        layoutContent = (RelativeLayout) view.findViewById(R.id.layoutContent);
        // The content stays GONE until OnResourceReady sizes it and animates it in.
        layoutContent.setVisibility(View.GONE);
        image = (ImageView) view.findViewById(R.id.image);
        loadingMoreAppFullBanner = (ProgressBar) view.findViewById(R.id.loadingMoreAppFullBanner);
        btnClose = (ImageView) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the scale-out animation ends, so the content visibly
                // shrinks before dismissal.
                final Animation scaleOut = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_out);
                layoutContent.startAnimation(scaleOut);
                scaleOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dismissDialog();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();
        loadAppFullBanner();
    }

    /**
     * The full banner ad will be loaded on here
     */
    private void loadAppFullBanner() {
        // An empty cache means no list has been fetched yet, so the counter is stored as 1 and the
        // list is loaded from the network; otherwise Remote Config decides between refetching and
        // using the cache.
        final String json = getFullBannerFromCached();
        if (TextUtils.isEmpty(json)) {
            final boolean isNetworkAvailable = UtilLib.getInstance().haveNetworkConnection(getContext());
            if (isNetworkAvailable) {
                cachedReloadFullApp(1);
                getListMoreAppFullBanner();
            } else {
                // With no cache and no network there is nothing to show, so the dismissal is
                // posted through the handler.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        dismissDialog();
                    }
                });
            }
        } else checkFirebase();
    }

    private void checkFirebase() {
        timeout = false;
        isCompleted = false;

        final int lastChanged = getLastCached();
        L.d(TAG, "KEY: " + KEY_RELOAD);
        L.d(TAG, "LAST CHANGED: " + lastChanged);

        // If Remote Config has not completed when this runnable runs, timeout is marked so that a
        // late listener result is ignored and the cache is shown instead.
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
        // fetch(0) uses a zero-second cache expiration, so fresh values are requested on every
        // show; the listener receives the counter read before the fetch.
        config.fetch(0).addOnCompleteListener(new RemoteConfigCompleteListener(this, config, lastChanged));
    }

    /**
     * Package-visible for RemoteConfigCompleteListener; it rereads the cache and falls back to the
     * network, or to a posted dismissal, when the cache is empty.
     */
    final void loadDataFromCache() {
        final String json = SharePrefUtils.getString(SHARE_PREFS_FULL_BANNER_APP, "");
        if (TextUtils.isEmpty(json)) {
            final boolean isNetworkAvailable = UtilLib.getInstance().
                    haveNetworkConnection(getContext());
            if (isNetworkAvailable) {
                getListMoreAppFullBanner();
            } else {
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        dismissDialog();
                    }
                });
            }
        } else {
            L.d(TAG, "loadDataFromCache");
            final MoreAppFullBanner fullBanner = new Gson().fromJson(json, MoreAppFullBanner.class);
            // Gson returns null for the JSON text "null", which the cache can hold when a response
            // had no data; that case becomes an empty list and closes the dialog.
            final List<MoreAppFullBanner> banners = fullBanner == null ? null : fullBanner.getMoreAppFullBanners();
            final List<MoreAppFullBanner> bannerNotInstalled = getAppNotInstalled(banners);
            fillDataToList(bannerNotInstalled);
        }
    }


    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public ApiService getWebService() {
        // A new client is built on every call.
        return RestClientTimeout.newInstance(3).getService();
    }

    private void fillDataToList(List<MoreAppFullBanner> moreAppFullBanners) {
        // Network and image callbacks can arrive after the fragment is detached, so they do
        // nothing then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // An empty list means every advertised app is already installed, or nothing was
        // advertised.
        if (moreAppFullBanners == null || moreAppFullBanners.isEmpty()) {
            isAllInstalled = true;
            L.d(TAG, "ALL app was advertised is installed");
            dismissDialog();
            return;
        }

        // Only the first uninstalled app in server order is shown.
        final MoreAppFullBanner appFullBanner = moreAppFullBanners.get(0);
        L.d(TAG, "ADS URL: " + appFullBanner.getUrlImage());
        ExtraUtils.displayImage(getContext(), image, appFullBanner.getUrlImage(), new IOnResourceReady() {
            @Override
            public void OnResourceReady(Bitmap bitmap) {
                try {
                    // The bitmap is set as the background and the source is cleared, so the
                    // picture stretches to the ImageView bounds set below.
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                    ExtraUtils.setBackgroundDrawable(image, bitmapDrawable);
                    image.setImageBitmap(null);

                    final int wBitmap = bitmap.getWidth();
                    final int hBitmap = bitmap.getHeight();
                    // The height keeps the bitmap's aspect ratio, and multiplying before dividing
                    // avoids truncating early: with a 972 px width and a 600x400 bitmap, 972 * 400
                    // / 600 = 648; the image is then inset by the close button, 854 x 530 with a
                    // 118 px button.
                    final int heightContent = widthLayoutContent * hBitmap / wBitmap;
                    layoutContent.getLayoutParams().width = widthLayoutContent;
                    layoutContent.getLayoutParams().height = heightContent;

                    final int widthImage = widthLayoutContent - widthBtnClose;
                    final int heightImage = heightContent - widthBtnClose;
                    image.getLayoutParams().width = widthImage;
                    image.getLayoutParams().height = heightImage;

                    loadingMoreAppFullBanner.setVisibility(View.GONE);
                    final Animation scaleIn = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_scale_in);
                    layoutContent.startAnimation(scaleIn);
                    layoutContent.setVisibility(View.VISIBLE);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                isBack = true;
            }

            @Override
            public void onLoadFailed() {
                dismissDialog();
            }
        });
        // A tap reports the app to the listener, then opens the target URL, or the store page for
        // the package when no URL is given, and closes the dialog.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClick != null) {
                    mOnClick.onDownload(appFullBanner.getName(), appFullBanner.getPackageName());
                }
                final String link = appFullBanner.getUrlTarget();
                if (TextUtils.isEmpty(link)) {
                    ExtraUtils.openMarket(getContext(), appFullBanner.getPackageName());
                } else {
                    ExtraUtils.openBrowser(getContext(), link);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Package-visible for RemoteConfigCompleteListener.
     */
    final void getListMoreAppFullBanner() {
        L.d(TAG, "getListMoreAppFullBanner ...");
        getWebService().getMoreAppFullBanner(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppFullBanner>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppFullBanner> moreAppFullBanners) {
                MoreAppFullBanner fullBanner = moreAppFullBanners.getData();
                // The whole response is cached before filtering, so later shows can filter it
                // again against whatever is installed by then; a null body is stored as "null".
                final String json = new Gson().toJson(fullBanner);
                cacheData(json);
                if (fullBanner != null) {
                    List<MoreAppFullBanner> banners = fullBanner.getMoreAppFullBanners();
                    final List<MoreAppFullBanner> bannerNotInstalled = getAppNotInstalled(banners);
                    fillDataToList(bannerNotInstalled);
                } else {
                    fillDataToList(null);
                }
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "LIST ERROR: " + error.getMessage());
                dismissDialog();
            }
        });
    }

    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_FULL_BANNER_APP, json);
    }

    private String getFullBannerFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_FULL_BANNER_APP, "");
    }

    final void cachedReloadFullApp(int lastChanged) {
        SharePrefUtils.putInt("RELOAD_FULL_BANNER_APP", lastChanged);
    }

    /**
     * The default of 1 matches the value loadAppFullBanner stores before the first network fetch,
     * so Remote Config has to report a different value to force a refetch.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_FULL_BANNER_APP", 1);
    }

    /**
     * Keeps server order, skips null entries, and turns a null list into an empty one.
     */
    private List<MoreAppFullBanner> getAppNotInstalled(List<MoreAppFullBanner> banners) {
        final List<MoreAppFullBanner> bannerNotInstalleds = new ArrayList<>();
        if (banners == null) {
            return bannerNotInstalleds;
        }
        final int size = banners.size();

        for (int index = 0; index < size; index++) {
            MoreAppFullBanner banner = banners.get(index);
            if (banner != null) {
                final boolean isInstalled = this.isAppInstalled(banner.getPackageName());
                if (!isInstalled) {
                    bannerNotInstalleds.add(banner);
                }
            }
        }
        return bannerNotInstalleds;
    }

    private boolean isAppInstalled(String pkg) {
        // An empty package name or a detached fragment counts as not installed, so that banner is
        // kept.
        if (TextUtils.isEmpty(pkg) || !isAdded()) {
            return false;
        }
        PackageManager manager = getActivity().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // not-installed case.
            manager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        running = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        running = false;
    }

    @Override
    public void onStop() {
        running = false;
        /**
         * methods is called when the application is in background
         */
        super.onStop();
    }

    private void notifyClose() {
        if (this.mOnClick != null) this.mOnClick.onClose();
    }

    private void dismissDialog() {
        L.d(TAG, "dismissDialog ...");
        // The listener is notified from dismiss(), once per close.

        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                // && binds tighter than ||, so this reads (isVisible() && running) ||
                // isAllInstalled; dismiss() throws IllegalStateException after the state has been
                // saved, which the catch absorbs.
                if (isVisible() && running || isAllInstalled) {
                    try {
                        dismiss();
                        L.d(TAG, "dismissDialog()");
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Calls removeDelay on timeoutUtils before the listener is told, and then marks isBack.
        if (timeoutUtils != null) timeoutUtils.removeDelay();
        isBack = true;
        notifyClose();
    }

    public boolean isBack() {
        return isBack;
    }

    public void setListener(OnClickDialog mOnClick) {
        this.mOnClick = mOnClick;
    }

    /**
     * onClose is called from dismiss(); onDownload is called on a banner tap, before the link
     * opens.
     */
    public interface OnClickDialog {
        void onClose();

        void onDownload(String appName, String pkg);
    }
}
