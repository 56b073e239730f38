/*
 * Shows a two-page pager, with frame categories on page 0 and the frames of the chosen category on
 * page 1, and returns a downloaded frame's local PNG path and its category to the caller. Frame
 * data is JSON kept in shared preferences under "CACHE_FRAMES". With no cache the activity fetches
 * from the web service, or closes when offline. With a cache, a remote config counter compared
 * against the stored "RELOAD_PHOTO_FRAME" value decides between refetching and reusing the cache,
 * raced against a timeout through the shared timeout and isCompleted flags. Saving a frame needs
 * storage permission, and a denied request resumes through onRequestPermissionsResult.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.custom.NonSwipeableViewPager;
import com.AldaRen.BlurImage.ui.enums.Redirect;
import com.AldaRen.BlurImage.ui.fragment.FrameCategoryFragment;
import com.AldaRen.BlurImage.ui.fragment.ListFrameFragment;
import com.AldaRen.BlurImage.ui.interfaces.ICommunicateActivity;
import com.aaa.b.AdOutNative;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Fragments report clicks through onPassDataToActivity and read the chosen category through
 * getDataFromActivity.
 */
public class PhotoFrameActivity extends BaseActivity implements ICommunicateActivity {

    private static final String TAG = "PhotoFrameActivity";

    public static final String MENU_GO_PHOTO_FRAME = "MENU_GO_PHOTO_FRAME";
    /**
     * Matched in onRequestPermissionsResult to resume the pending frame save.
     */
    private static final int REQUEST_WRITE_STORAGE = 1212;

    @BindView(R.id.text_action_bar_title) TextView textTitle;
    @BindView(R.id.btnBack) LinearLayout btnBack;
    @BindView(R.id.btnHome) TextView btnHome;

    @BindView(R.id.view_shadow_top_common) View viewShadow;
    @BindView(R.id.pager_frames) NonSwipeableViewPager mViewPager;

    /**
     * Both keys use the same timestamp plus a suffix, e.g. 5000 gives "50001" and "50002", so they
     * differ even when created in the same millisecond.
     */
    public final String keyManagerAdCategoryFrame = System.currentTimeMillis() + "1";
    public final String keyManagerAdListFrame = System.currentTimeMillis() + "2";

    private List<PhotoFrames> arrData;

    /**
     * Last JSON read from preferences; an empty string means nothing is cached.
     */
    private String mJsonCached;
    /**
     * The category is set on a category click and is later returned to the caller; the frame is
     * set on an item click and reused after a permission grant.
     */
    private PhotoFrames mPhotoCategorySelected, mPhotoFrameSelected;
    /**
     * Index of the clicked frame, used as the file number in the download and save paths and
     * written into the category before returning.
     */
    private int mPhotoFramePosition;

    /**
     * When false, leaving restarts MenuActivity as a fresh task instead of just finishing.
     */
    private boolean isMenuGoPhotoFrame = true;
    /**
     * Page 0 is the category list, page 1 the frames of the selected category.
     */
    private static final int MAX_PAGE = 2;
    private FirebaseUtils firebaseUtils;
    private TimeoutUtils timeoutUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);
        AdOutNative.showIAd(this);
        // Must follow setContentView so the bound views exist, and precede any use of textTitle,
        // btnHome or mViewPager.
        ButterKnife.bind(this);

        L.e(TAG, "");
        L.e(TAG, "keyManagerAdCategoryFrame = " + keyManagerAdCategoryFrame);
        L.e(TAG, "keyManagerAdListFrame = " + keyManagerAdListFrame);
        L.e(TAG, "");

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // A missing extra keeps the default of true.
            isMenuGoPhotoFrame = args.getBoolean(MENU_GO_PHOTO_FRAME, true);
        }

        // Created before loadPhotoFrames, because checkFirebase schedules on it.
        timeoutUtils = TimeoutUtils.newInstance();

        setPageTitle(getString(R.string.text_title_photo_frames));
        btnHome.setVisibility(View.GONE);

        // The custom back button takes the same path as the system back key, including cancelling
        // the timeout.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, (view, event) -> {
            onBackPressed();
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 shows the selected category's name; with no category the title is left
                // unchanged.
                if (position == 0)
                    setPageTitle(getString(R.string.text_title_photo_frames));
                else if (mPhotoCategorySelected != null)
                    setPageTitle(mPhotoCategorySelected.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadPhotoFrames();
    }

    /**
     * Three cases: no cache and online resets the counter to 1 and fetches; no cache and offline
     * shows a message and finishes; a cache present goes through the remote config check.
     */
    private void loadPhotoFrames() {
        mJsonCached = getFrameDataFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                // Storing 1 gives the later remote check a baseline that matches the default
                // returned by getLastCached.
                cachedReloadFrame(1);
                getListCategoryFrames();
            } else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            checkFirebase();
        }
    }

    /**
     * Returns 1 when the counter was never stored.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_PHOTO_FRAME", 1);
    }

    /**
     * Package-private so FrameRemoteConfigListener can record a changed counter before refetching.
     */
    final void cachedReloadFrame(int lastCached) {
        SharePrefUtils.putInt("RELOAD_PHOTO_FRAME", lastCached);
    }

    /**
     * Resets both flags before starting the race. If the listener finishes first it sets
     * isCompleted and the timer does nothing; if the timer fires first it sets timeout, loads the
     * cache, and the listener then ignores its result, so the frames load once either way.
     */
    private void checkFirebase() {
        timeout = false;
        isCompleted = false;
        int lastCached = getLastCached();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        // Falls back to the cached frames when the check does not complete in time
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
        // Defaults are set before the fetch so getLong has a value even when the key is absent
        // remotely.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(FirebaseConstants.getDefaultValues());
        // A cache expiration of 0 seconds asks for values from the server rather than from the
        // local fetch cache.
        config.fetch(0).addOnCompleteListener(new FrameRemoteConfigListener(this, config, lastCached));

    }

    /**
     * Re-reads preferences because a fetch may have rewritten them; with no cache it falls back to
     * the network but, unlike loadPhotoFrames, leaves the stored counter untouched.
     */
    final void loadDataFromCache() {
        mJsonCached = getFrameDataFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(this)) {
                getListCategoryFrames();
            } else {
                T.show(R.string.message_not_connect_network);
                finish();
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            // Parses the same Data form that getListCategoryFrames writes with Gson.
            Data mData = new Gson().fromJson(mJsonCached, Data.class);
            arrData = mData.getListPhotoFrames();
            setFramesAdapter();
        }
    }

    /**
     * Package-private because FrameRemoteConfigListener reads timeout and sets isCompleted.
     */
    boolean timeout = false;
    boolean isCompleted = false;

    private void setPageTitle(String title) {
        textTitle.setText(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot load data into a destroyed activity.
        if (timeoutUtils != null) {
            timeoutUtils.removeDelay();
        }
    }

    /**
     * On page 1 back returns to the category page instead of leaving, and a pending timeout is
     * cancelled either way.
     */
    @Override
    public void onBackPressed() {
        if (timeoutUtils != null) {
            timeoutUtils.removeDelay();
        }
        int currentPage = mViewPager.getCurrentItem();
        if (currentPage == 0) {
            setResult(RESULT_CANCELED);
            gotoHome();
        } else {
            mViewPager.setCurrentItem(0);
        }
    }

    private void gotoHome() {
        if (!isMenuGoPhotoFrame) {
            Intent intent = new Intent(this, MenuActivity.class);
            // Clearing the task makes MenuActivity the only activity left in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Uses the same key that getFrameDataFromCached reads.
     */
    private void cacheFramesData(String jsonData) {
        SharePrefUtils.putString("CACHE_FRAMES", jsonData);
    }

    private String getFrameDataFromCached() {
        return SharePrefUtils.getString("CACHE_FRAMES", "");
    }

    /**
     * Shows a loading dialog and requests frames for the current locale in lower case. On success
     * the list is stored, cached and shown; on failure it falls back to the cache, or finishes
     * when there is none.
     */
    final void getListCategoryFrames() {
        L.d(TAG, "getListCategoryFrames STARTING...");
        UtilLib.getInstance().showLoading(this);
        getWebService().getListPhotoFrames("App/PhotoEditor/PhotoFrames/BlurImage_ALDAREN_NATIVE_PhotoFrames.php", AppUtils.getCurrentLocale().toLowerCase()).enqueue(new NetworkCallback<NetResponse<Data>>() {
            @Override
            public void onSuccess(NetResponse<Data> response) {
                UtilLib.getInstance().hideLoading();

                final Data mData = response.getData();
                arrData = mData.getListPhotoFrames();

                // The whole Data object is cached, not just the list, so the cache readers can
                // parse it back as Data.class.
                String jsonData = new Gson().toJson(mData);
                cacheFramesData(jsonData);

                setFramesAdapter();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "getListCategoryFrames failed > " + error.getMessage());
                UtilLib.getInstance().hideLoading();

                // Network failure with a cache still shows the cached frames, so the screen works
                // offline after one successful fetch.
                mJsonCached = getFrameDataFromCached();
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    Data mData = new Gson().fromJson(mJsonCached, Data.class);
                    arrData = mData.getListPhotoFrames();
                    setFramesAdapter();
                } else {
                    T.show(R.string.message_not_connect_network);
                    finish();
                }
            }
        });
    }

    /**
     * A null or empty list leaves the pager without an adapter, so no pages are shown; each call
     * otherwise installs a new adapter.
     */
    private void setFramesAdapter() {
        if (arrData == null || arrData.isEmpty()) {
            return;
        }

        ListCategoryFrameAdapter adapter = new ListCategoryFrameAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    private void nextToListFrame() {
        mViewPager.setCurrentItem(1);
    }

    private void finishActivityAndReturn(String pathToFile) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_FRAME_PATH", pathToFile);
        // The position is stored in the category before it is put into the result, so the caller
        // learns which frame was picked.
        mPhotoCategorySelected.setPhotoFramePosition(mPhotoFramePosition);
        intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Rejects unsafe folder names before any work, then ensures the save root exists, shows a
     * download dialog, loads the frame as a bitmap with Glide and writes it as PNG; only a
     * successful write returns to the caller.
     */
    private void savePhotoFrameToTemp(final PhotoFrames itemToSave, final int number) {

        if (!isRelativeFolderName(itemToSave.getFolder())) {
            T.show(R.string.error_save_image);
            return;
        }

        ExtraUtils.createFolder(AppConst.ROOT_SAVE_FRAMES);
        UtilLib.getInstance().showLoadingWithMessage(this, getString(R.string.message_download));

        // For folder "abc" and number 3 the requested file is abc/frame3.png on the frames server.
        String urlFile = String.format(Locale.getDefault(), "http://203.0.113.10/App/PhotoEditor/PhotoFrames/%s/frame%d.png", itemToSave.getFolder(), number);

        Glide.with(this).load(urlFile).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                UtilLib.getInstance().hideLoading();
                // The local path is formatted from the same folder and number, so each frame maps
                // to its own file.
                String pathOut = String.format(Locale.getDefault(), AppConst.SAVE_PHOTO_FRAMES_PATH, itemToSave.getFolder(), number);
                if (ExtraUtils.saveBitmapToPNG(resource, pathOut)) {
                    finishActivityAndReturn(pathOut);
                } else {
                    // A failed write or load shows the offline message when there is no
                    // connection, and a generic save error otherwise.
                    if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
                        T.show(R.string.message_not_connect_network);
                    } else {
                        T.show(R.string.error_save_image);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
                    T.show(R.string.message_not_connect_network);
                } else {
                    T.show(R.string.error_save_image);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Hides the dialog when the request is cleared, so it is not left on screen.
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    /**
     * Rejects folders starting with a slash or backslash and any ".." segment split on either
     * separator: "a/../b" splits to ["a", "..", "b"] and fails, while "a..b" passes.
     */
    private static boolean isRelativeFolderName(String folder) {
        if (folder == null) {
            return true;
        }
        if (folder.startsWith("/") || folder.startsWith("\\")) {
            return false;
        }
        for (String part : folder.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPassDataToActivity(Redirect redirect, Object data, int index) {
        // The instanceof test also rejects null, and any data that is not a PhotoFrames is
        // ignored.
        if (data == null || !(data instanceof PhotoFrames)) {
            return;
        }

        switch (redirect) {
            case FRAME_CATEGORY_CLICK:
                mPhotoCategorySelected = (PhotoFrames) data;

                nextToListFrame();
                break;
            // Downloads at once if permission is already granted; otherwise the stored frame and
            // position are used after the grant.
            case PHOTO_FRAME_ITEM_CLICK:
                mPhotoFrameSelected = (PhotoFrames) data;
                mPhotoFramePosition = index;

                L.e(TAG, "mPhotoFramePosition = " + mPhotoFramePosition);

                if (isPermissionAllow(REQUEST_WRITE_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null until a category has been clicked.
     */
    @Override
    public Object getDataFromActivity() {
        return mPhotoCategorySelected;
    }

    /**
     * Position 0 builds the category fragment from arrData; every other position builds the frame
     * list fragment.
     */
    private class ListCategoryFrameAdapter extends FragmentPagerAdapter {

        public ListCategoryFrameAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return FrameCategoryFragment.newInstance(PhotoFrameActivity.this, arrData, PhotoFrameActivity.this);
            }
            return ListFrameFragment.newInstance(PhotoFrameActivity.this, PhotoFrameActivity.this);
        }

        @Override
        public int getCount() {
            return MAX_PAGE;
        }
    }

    /**
     * Returns true when the permission is already granted; otherwise starts the request and
     * returns false, with the answer arriving in onRequestPermissionsResult.
     */
    boolean isPermissionAllow(int requestCode, String permission) {
        if (AppUtils.isPermissionAllow(this, permission))
            return true;
        else {
            AppUtils.requestPermission(this, permission, requestCode);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    savePhotoFrameToTemp(mPhotoFrameSelected, mPhotoFramePosition);
                } else {
                    // When Android will not show a rationale, which includes a permanent denial,
                    // the user is sent toward app settings; otherwise a dialog offers to request
                    // again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        openAppSettings();
                    else
                        showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_STORAGE);

                }
                break;
        }
    }

    /**
     * The dialog's button repeats the request with the same code, so a grant still resumes the
     * save.
     */
    private void showDenyDialog(final String permission, final int reqCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.requestPermission(PhotoFrameActivity.this, permission, reqCode);
            }
        }, null);
    }

    /**
     * The dialog's button opens this app's system settings page, where the permission can be
     * granted by hand.
     */
    private void openAppSettings() {
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(PhotoFrameActivity.this, getPackageName());
            }
        }, null);
    }
}
