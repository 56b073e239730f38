/*
 * Shows a dialog with a swipeable pager of suggested apps, keeping only those not installed on the
 * device, and reports cancel, exit and download clicks to an OnClickDialog listener. The app list
 * is a JSON string cached in shared preferences or fetched from the web service. With no cache it
 * fetches at once; with a cache it first fetches remote config, and RemoteConfigListener compares
 * a reload counter to choose between refetching and the cache. The timeout runnable and that
 * listener share the timeout and isCompleted flags, so whichever runs first makes the other do
 * nothing. When no apps remain, the pager and indicator are hidden and the title becomes an exit
 * confirmation.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.gson.Gson;
import com.raltavan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public final class MoreAppSuggestDialog extends DialogFragment implements View.OnClickListener {
    private static final String                 TAG                    = "MoreAppSuggestDialog";
    private static final String                 SHARE_PREFS_SUGGEST_APP = "SUGGEST_APP";
    private              ViewPagerAdapter       mAdapter;
    private              OnClickDialog          mOnClick;
    private              TextView               mTextCancel;
    private              TextView               mTextExit;
    private              TextView               mTextTitle;
    private              View                   rootView;
    private              List<MoreAppSuggest>   mListMoreApp;
    private              FirebaseUtils          firebaseUtils;
    private              boolean                isFling                = false;
    /**
     * Index of the page the auto-advance task moves to next.
     */
    private              int                    page                   = 0;
    private              Timer                  timer;
    /**
     * Remote config key whose long value is the reload counter; read by RemoteConfigListener, so
     * it is package-private.
     */
    String KEY_RELOAD;
    /**
     * Defaults handed to FirebaseRemoteConfig.setDefaults before each fetch.
     */
    private HashMap<String, Object> DEFAULT_ID;
    private static final int                    AUTO_DELAY             = 2;
    /**
     * Set by the timeout runnable when it fires before the remote config fetch completes;
     * RemoteConfigListener then ignores the result.
     */
    boolean                timeout                = false;
    /**
     * Besides holding the list JSON, its emptiness decides the dialog height in onStart.
     */
    private              String                 mJsonCached;
    private              TimeoutUtils           timeoutUtils;
    /**
     * Set by RemoteConfigListener when it handles the fetch first, so the timeout runnable does
     * nothing.
     */
    boolean                isCompleted            = false;
    private              ViewPager              mViewPager;
    private              CirclePageIndicator    indicator;

    public static MoreAppSuggestDialog newInstance() {
        return newInstance(new Bundle());
    }

    public static MoreAppSuggestDialog newInstance(Bundle args) {
        MoreAppSuggestDialog frag = new MoreAppSuggestDialog();
        frag.setArguments(args);
        return frag;
    }

    public void setListener(OnClickDialog listener) {
        this.mOnClick = listener;
    }

    protected void setNoTitle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate >>");
    }

    @Override
    public void onStart() {
        super.onStart();
        L.d(TAG, "onStart >>");
        // onStart runs after onViewCreated, so mJsonCached already holds whatever loadAppSuggest
        // read from the cache.
        DisplayMetrics dm = ExtraUtils.getDisplayInfo();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // For a 1080 x 1920 screen the width is (int) 1004.4 = 1004 pixels.
        params.width = (int) (width * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f; // dim screen behind dialog
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // With no cache the height stays WRAP_CONTENT, so a dialog holding only the exit message
        // stays small. With a cache it is 85% of the screen, for example 1632 of 1920 pixels.
        if (TextUtils.isEmpty(mJsonCached)) {
            setSizeDialog(params);
            L.d(TAG, "setSizeDialog NOT SET HEIGHT ...");
        } else {
            params.height = (int) (height * 0.85);
            setSizeDialog(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d(TAG, "onCreateView >>");
        timeoutUtils = TimeoutUtils.newInstance();
        rootView = inflater.inflate(R.layout.dialog_more_app_suggestion, container, false);

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_more_app);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_indicator);
        mTextCancel = (TextView) rootView.findViewById(R.id.text_view_cancel);
        mTextExit = (TextView) rootView.findViewById(R.id.text_view_exit);
        mTextTitle = (TextView) rootView.findViewById(R.id.text_dialog_suggest_title);
        mTextCancel.setOnClickListener(this);
        mTextExit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        L.d(TAG, "onViewCreated >>");
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();
        init();
        // Arguments carry KEY_RELOAD and DEFAULT_ID. The no-argument newInstance() gives an empty
        // bundle, so both are null. init() runs first because it needs the views bound in
        // onCreateView.
        KEY_RELOAD = getArguments().getString("KEY_RELOAD");
        DEFAULT_ID = (HashMap<String, Object>) getArguments().getSerializable("DEFAULT_ID");
        loadAppSuggest();
    }

    private void loadAppSuggest() {
        // An empty string is the "nothing cached" value returned by getListAppSuggestFromCached.
        mJsonCached = getListAppSuggestFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            boolean isNetworkConnected = UtilLib.getInstance().haveNetworkConnection(getContext());
            if (isNetworkConnected) {
                // Storing 1 here matches the default of getLastCached, so the counter is defined
                // before any remote config check.
                cachedReloadSuggestApp(1);
                getListMoreApp();
            } else {
                hideMainLayout();
            }
        } else {
            checkFirebase();
        }
    }

    private void checkFirebase() {
        timeout = false;
        isCompleted = false;
        L.d(TAG, "LAST CHANGED: " + getLastCached());
        // The runnable falls back to the cache only if the fetch has not completed by then.
        // Otherwise it just clears timeout and leaves the result to the listener.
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
        // A cache expiration of 0 seconds makes the fetch go to the server each time. The listener
        // gets the counter as it is now, so it can compare the remote value against it.
        config.fetch(0).addOnCompleteListener(new RemoteConfigListener(this, config, getLastCached()));
    }

    /**
     * Called by the timeout runnable and by RemoteConfigListener. It rereads the cache because it
     * may run some time after loadAppSuggest, and falls back to the network when the cache has
     * been emptied.
     */
    final void loadDataFromCache() {
        mJsonCached = getListAppSuggestFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            boolean isNetworkConnected = UtilLib.getInstance().haveNetworkConnection(getContext());
            if (isNetworkConnected) {
                getListMoreApp();
            } else {
                hideMainLayout();
            }
        } else {
            L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
            MoreAppSuggest suggest = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
            // A null list passes through getAppNotInstalled as null, and fillDataToList then hides
            // the pager.
            mListMoreApp = getAppNotInstalled(suggest == null ? null : suggest.getListMoreApp());
            fillDataToList();
        }
    }

    private void setSizeDialog(WindowManager.LayoutParams params) {
        // setAttributes replaces all window attributes, so the caller must set size, dim amount
        // and flags together.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }

    private void init() {
        // setAllCaps exists only from API 14. Older versions get the same effect by uppercasing
        // the string resources by hand.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTextCancel.setAllCaps(true);
            mTextExit.setAllCaps(true);
        } else {
            String mCancelButton = getResources().getString(R.string.text_button_cancel_dialog);
            String mExitButton = getResources().getString(R.string.text_title_exit);
            mTextCancel.setText(mCancelButton.toUpperCase());
            mTextExit.setText(mExitButton.toUpperCase());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels the pending timeout runnable so it cannot load data into a dismissed dialog.
        if (timeoutUtils != null) {
            timeoutUtils.removeDelay();
        }
    }

    @Override
    public void onClick(View view) {
        int mId = view.getId();
        if (mId == R.id.text_view_cancel) {
            if (mOnClick != null)
                mOnClick.onCancel();
        } else if (mId == R.id.text_view_exit) {
            if (mOnClick != null)
                mOnClick.onExit();
        }
    }

    public interface OnClickDialog {
        void onCancel();

        void onExit();

        void onDownload(String appName, String pkgName);
    }

    public String getLocale() {
        // The bare language code, such as "en", is what the suggestion request is filtered by.
        return Locale.getDefault().getLanguage();
    }

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    private void hideMainLayout() {
        L.d(TAG, "hideMainLayout");
        mViewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        // The visibility changes work on views alone. The title change needs resources, which a
        // detached fragment cannot reach, so only that part is guarded.
        if (isAdded()) {
            mTextTitle.setText(R.string.message_confirm_exit_app);
            mTextTitle.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    private void fillDataToList() {
        // An empty list after filtering, for example when every suggested app is installed, also
        // ends in hideMainLayout.
        if (mListMoreApp != null && mListMoreApp.size() > 0 && isAdded()) {
            DisplayMetrics dm = ExtraUtils.getDisplayInfo();
            if (dm != null && getDialog() != null && getDialog().getWindow() != null) {
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // Uses the same 93% x 85% size as onStart with a cache, so a dialog that opened at
                // wrap-content height grows once network data arrives.
                getDialog().getWindow().setLayout((int) (width * 0.93), (int) (height * 0.85));
            }
            setListAdapter();
        } else {
            hideMainLayout();
        }
    }

    final void getListMoreApp() {
        L.d(TAG, "getListMoreApp ...");
        getWebService().getMoreAppSuggest(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                L.d(TAG, "getListMoreApp onSuccess");
                MoreAppSuggest data = response.getData();
                Gson gson = new Gson();
                // The whole response is cached before installed apps are filtered out, so every
                // load filters again against what is installed at that moment.
                mJsonCached = gson.toJson(data);
                cacheData(mJsonCached);
                mListMoreApp = getAppNotInstalled(data == null ? null : data.getListMoreApp());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError e) {
                L.d(TAG, "LIST ERROR: " + e.getMessage());
                // On failure the cache is read again and used if present; only with neither
                // network data nor cache does the dialog fall back to the exit message.
                mJsonCached = getListAppSuggestFromCached();
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    MoreAppSuggest suggest = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
                    mListMoreApp = getAppNotInstalled(suggest == null ? null : suggest.getListMoreApp());
                    fillDataToList();
                } else {
                    hideMainLayout();
                }
            }
        });
    }

    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_SUGGEST_APP, json);
    }

    private String getListAppSuggestFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_SUGGEST_APP, "");
    }


    final void cachedReloadSuggestApp(int reload) {
        // The reload counter stored here is what RemoteConfigListener compares against the remote
        // value to decide whether the cached list is stale.
        SharePrefUtils.putInt("RELOAD_SUGGEST_APP", reload);
    }

    private int getLastCached() {
        // The default of 1 matches the value stored before the first fetch, so a missing counter
        // and a remote value of 1 count as unchanged.
        return SharePrefUtils.getInt("RELOAD_SUGGEST_APP", 1);
    }


    /**
     * Keeps the input order and drops apps whose package is installed. For [A, B, C] with B
     * installed the result is [A, C]. Null input gives null, not an empty list.
     */
    private List<MoreAppSuggest> getAppNotInstalled(List<MoreAppSuggest> listMoreApp) {
        if (listMoreApp == null) {
            return null;
        }
        List<MoreAppSuggest> listAppNotInstalled = new ArrayList<>();
        int max = listMoreApp.size();
        for (int i = 0; i < max; i++) {
            MoreAppSuggest data = listMoreApp.get(i);
            // Needs an attached activity; getActivity() is passed straight to the installed check.
            boolean isInstalled = UtilLib.getInstance().appInstalledOrNot(data.getPackageName(), getActivity());
            if (!isInstalled) {
                listAppNotInstalled.add(data);
            } else {
                L.d(TAG, "PKG INSTALLED: " + data.getPackageName());
            }
        }
        return listAppNotInstalled;
    }

    private void setListAdapter() {
        if (isAdded()) {
            // The child fragment manager makes the page fragments belong to this dialog rather
            // than to the host activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            Activity activity = getActivity();
            if (fragmentManager != null && activity != null && !activity.isFinishing()) {
                // A new adapter is made for each fill, so pages always reflect the current
                // mListMoreApp.
                mAdapter = new ViewPagerAdapter(fragmentManager);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(0);
                indicator.setViewPager(mViewPager);
            }
        }
    }


    public void pageSwitcher(int seconds) {
        timer = new Timer();
        // Starts at once and then runs every seconds * 1000 ms, for example 2000 ms for 2 seconds.
        // It needs mAdapter, so setListAdapter must have run first.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread. It checks for attachment before
            // getActivity() and posts the page change to the UI thread, as views may only be
            // touched there.
            if (!isAdded()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFling) {
                        return;
                    } else {
                        // Advances one page per tick and resets to 0 once page reaches the adapter
                        // count.
                        if (page >= mAdapter.getCount()) {
                            page = 0;
                        } else {
                            page++;
                        }

                        mViewPager.setCurrentItem(page, true);
                    }
                }
            });

        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
     * That is why MoreFragment keeps its data in saved state.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MoreAppSuggest data = mListMoreApp.get(position);
            // Data and listener are handed over by init() rather than arguments. Pages recreated
            // after state restore get their data back from their saved state, but no listener.
            return MoreFragment.newInstance().init(data, mOnClick).attachView(mViewPager, isFling);
        }

        @Override
        public int getCount() {
            // Reads the list live, so it must not be called while mListMoreApp is null;
            // fillDataToList only sets the adapter for a non-empty list.
            return mListMoreApp.size();
        }
    }



    /**
     * One page of the pager: shows one suggested app and opens it in the market or a browser when
     * its image or install button is tapped.
     */
    public static class MoreFragment extends Fragment implements View.OnClickListener {
        private MoreAppSuggest mData;
        private TextView mTextAppTitle, mTextStoreName, mTextDescription;
        private ImageView mImageIcon, mImageIntro;
        private Button mButtonInstall;
        private ViewPager mViewPager;
        private OnClickDialog mListener;
        private View root;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        /**
         * Must be called before the fragment is added, since onViewCreated reads mData. Returns
         * this so it can be chained.
         */
        public MoreFragment init(MoreAppSuggest data, OnClickDialog listener) {
            this.mData = data;
            this.mListener = listener;
            return this;
        }

        /**
         * Keeps the pager reference and returns this for chaining.
         */
        public MoreFragment attachView(ViewPager viewPager, boolean isFlinging) {
            this.mViewPager = viewPager;
            return this;
        }


        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                // Restores the app as JSON because pages rebuilt by the pager's state restore do
                // not go through init().
                mData = new Gson().fromJson(savedInstanceState.getString("KEY_DATA"), MoreAppSuggest.class);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Gson writes a null mData as "null", which reads back as null and leaves the page
            // empty.
            outState.putString("KEY_DATA", new Gson().toJson(mData));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                 Bundle savedInstanceState) {
            root = inflater.inflate(R.layout.item_more_app_suggestion, container,
                    false);
            mImageIcon = (ImageView) root.findViewById(R.id.image_icon_app);
            mTextAppTitle = (TextView) root.findViewById(R.id.text_app_title_name);
            mTextStoreName= (TextView) root.findViewById(R.id.text_store_name);
            mTextDescription = (TextView) root.findViewById(R.id.text_app_description);
            mImageIntro = (ImageView) root.findViewById(R.id.image_app_ads);
            mButtonInstall = (Button) root.findViewById(R.id.button_install_app);
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // mData is null only for a page saved without data. Click listeners are only set when
            // data exists, so onClick always has mData.
            if (mData != null) {
                ExtraUtils.displayImage(getContext(), mImageIcon, mData.getUrlIcon());
                ExtraUtils.displayImage(getContext(), mImageIntro, mData.getUrlImage());
                mTextAppTitle.setText(mData.getName());
                mTextStoreName.setText(mData.getStoreName());
                mTextDescription.setText(mData.getAppDescription());
                mImageIntro.setOnClickListener(this);
                mButtonInstall.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                // The listener is told first so it can record the download before the market or
                // browser opens.
                mListener.onDownload(mData.getName(), mData.getPackageName());
            }
            String urlTarget = mData.getUrlTarget();
            // Without a target URL the app's market page is opened by package name; otherwise the
            // URL opens in a browser.
            if (TextUtils.isEmpty(urlTarget)) {
                ExtraUtils.openMarket(getContext(), mData.getPackageName());
            } else {
                ExtraUtils.openBrowser(getContext(), urlTarget);
            }
        }
    }
}
