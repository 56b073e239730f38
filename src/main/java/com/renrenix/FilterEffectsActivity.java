/*
 * Shows a photo in a GPUImageView, lets the user pick a filter from a list of tiles and tune it
 * with a seek bar, then saves the filtered bitmap as a JPEG and returns its path to the caller
 * through setResult. The tile list is built on a worker thread and added to the layout on the UI
 * thread. The lock state of each tile is cached as JSON in shared preferences on the first run and
 * read back on later runs. Saving needs write-storage permission, and request code 101 links
 * apply() to onRequestPermissionsResult. Locked tiles can be unlocked by watching a rewarded
 * video.
 */
package com.renrenix;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.AldaRen.TextOnPhoto.Filter.R;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import dg.admob.ManagerRewardedVideoAd;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * The activity is its own listener for button clicks, tile clicks, seek bar changes and unlock
 * requests, so all user input ends up in this class.
 */
public class FilterEffectsActivity extends Activity implements View.OnClickListener,
        LayoutEffects.OnClickFilter, SeekBar.OnSeekBarChangeListener, OnClickUnlockEffect {
    /**
     * The same key names both the incoming photo path extra and the result extra sent back in
     * returnActivity.
     */
    public static String KEY_PHOTO_APPLY_FILTER_PATH = "PHOTO_APPLY_FILTER_PATH";
    private static final String TAG = FilterEffectsActivity.class.getSimpleName();
    private GPUImageView gpuImage;
    private ImageView imageCancel;
    private ImageView imageApply;
    private SeekBar seekBarAdjuster;
    private String mPhotoFilePath;
    private LinearLayout linearListEffects;
    private RelativeLayout relativeOriginal;
    private ImageView imageOrigin;
    private ProgressBar loadingEffect;
    /**
     * The filter currently shown. It is null until the first tile click or a tap on Original, and
     * switchFilterTo compares its class against the new filter's class.
     */
    private GPUImageFilter mFilter;
    /**
     * Set only in switchFilterTo. While it is null, onProgressChanged updates neither the
     * percentage text nor the filter.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private LinearLayout layoutSeekBar;
    private String keyAdManager = System.currentTimeMillis() + "";
    private TextView textPercent;
    private LinearLayout layoutLoading;
    private AVLoadingIndicatorView aviLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_effects);
        Bundle extra = getIntent().getExtras();
        extra.getString("BUNDLE_KEY_ANALYTICS_TRACKING_ID");
        SCREEN.init(this);

        layoutLoading = (LinearLayout) findViewById(R.id.linear_loading);
        aviLoading = (AVLoadingIndicatorView) findViewById(R.id.avi_loading);
        gpuImage = (GPUImageView) findViewById(R.id.gpu_image_photo);
        imageCancel = (ImageView) findViewById(R.id.effectCancel);
        imageApply = (ImageView) findViewById(R.id.effectApply);
        layoutSeekBar = (LinearLayout) findViewById(R.id.layoutSeekBar);
        seekBarAdjuster = (SeekBar) findViewById(R.id.seekBarAdjusterEffect);
        textPercent = (TextView) findViewById(R.id.txtPercentageAdjuster);

        relativeOriginal = (RelativeLayout) findViewById(R.id.relative_original);
        imageOrigin = (ImageView) findViewById(R.id.imageOriginEffect);
        loadingEffect = (ProgressBar) findViewById(R.id.loadingListEffect);
        linearListEffects = (LinearLayout) findViewById(R.id.listEffect);
        // The save overlay starts hidden and is shown only while startSavePhoto runs.
        hideLoading();
        seekBarAdjuster.setOnSeekBarChangeListener(this);
        // The seek bar stays hidden until a filter whose adjuster can adjust is selected.
        layoutSeekBar.setVisibility(View.INVISIBLE);
        // The caller must supply this extra, since new File with a null path throws
        // NullPointerException on the next line.
        mPhotoFilePath = this.getIntent().getStringExtra(KEY_PHOTO_APPLY_FILTER_PATH);
        loadOriginal();
        File photoFile = new File(mPhotoFilePath);
        handleImage(photoFile);
        // Returns at once. The tiles appear later, when the worker thread posts back to the UI
        // thread.
        loadFilterEffects();
        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.layoutAds);
    }

    private void loadOriginal() {
        relativeOriginal.setOnClickListener(this);
        imageApply.setOnClickListener(this);
        imageCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Original deselects every tile and installs a plain GPUImageFilter, so the photo renders
        // with no effect. The progress is reset and the seek bar hidden.
        if (id == R.id.relative_original) {
            deselectAllSelectedEffect();
            mFilter = new GPUImageFilter();
            gpuImage.setFilter(mFilter);
            seekBarAdjuster.setProgress(0);
            layoutSeekBar.setVisibility(View.INVISIBLE);
        } else if (id == R.id.effectCancel) {
            this.finish();
        } else if (id == R.id.effectApply) {
            apply();
        }
    }

    /**
     * Stores the unlock flags and names together under EFFECTS_LOCK, so later launches keep any
     * unlocks instead of rebuilding them from the defaults.
     */
    private void cacheData(GPUImageFilterTools.FilterList filterList) {
        ListLock list = new ListLock(filterList.unlocks, filterList.names);
        SharePrefUtils.putString("EFFECTS_LOCK", new Gson().toJson(list));
    }

    /**
     * Returns null when nothing is cached yet, which loadFilterEffects treats as a first run.
     */
    private List<LayoutEffects.UnLock> getLockEffect() {
        String jsonData = SharePrefUtils.getString("EFFECTS_LOCK", "");
        if (!TextUtils.isEmpty(jsonData)) {
            return new Gson().fromJson(jsonData, ListLock.class).getLocks();
        }
        return null;
    }

    /**
     * On the worker thread, builds the filter list and reads the lock state. On the UI thread,
     * creates one LayoutEffects per filter. Tile i takes entry i of filters, names,
     * defaultAdjusters and the unlock list, so these lists must line up by position.
     */
    private void loadFilterEffects() {
        loadingEffect.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GPUImageFilterTools.FilterList filterList = GPUImageFilterTools.initFilterType();
                List<LayoutEffects.UnLock> unlocks = getLockEffect();
                // First run: use the default unlock flags and cache them, so later launches read
                // the stored state.
                if (unlocks == null) {
                    unlocks = filterList.unlocks;
                    cacheData(filterList);
                }
                // Copied into a final local so the anonymous UI-thread Runnable can capture it.
                final List<LayoutEffects.UnLock> finalUnlocks = unlocks;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LayoutEffects layoutEffects;
                        final int length = filterList.filters.size();
                        for (int i = 0; i < length; i++) {
                            layoutEffects = new LayoutEffects(FilterEffectsActivity.this);
                            layoutEffects.setListenerForUnlockAds(FilterEffectsActivity.this);
                            layoutEffects.setIndex(i);
                            layoutEffects.setTitle(filterList.names.get(i));
                            layoutEffects.setImageAndFilter(filterList.filters.get(i),
                                    filterList.defaultAdjusters.get(i));
                            // The lock list, cached or default, must hold at least as many entries
                            // as there are filters, or get(i) throws.
                            layoutEffects.lockEffect(finalUnlocks.get(i));
                            layoutEffects.showSelected(false);
                            layoutEffects.setClickListener(FilterEffectsActivity.this);
                            linearListEffects.addView(layoutEffects);
                        }
                        // The list spinner is hidden only after every tile has been added.
                        loadingEffect.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }).start();
    }

    private void handleImage(File photoFile) {
        // Uri.fromFile always yields a file scheme, so with this caller the File branch runs and
        // the else branch is never reached.
        Uri imageUri = Uri.fromFile(photoFile);
        if (ContentResolver.SCHEME_FILE.equals(imageUri.getScheme())) {
            gpuImage.setImage(new File(imageUri.getPath()));
        } else {
            gpuImage.setImage(imageUri);
        }

        gpuImage.getGPUImage().requestRender();
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
    }

    /**
     * Replaces the filter only when none is set or the new one is of a different class. Tapping
     * the same tile twice keeps the current instance and its adjuster. A null filter leaves a
     * current one unchanged. On a switch, a new adjuster is built and the seek bar is shown only
     * if it can adjust.
     */
    private void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            gpuImage.setFilter(mFilter);
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            layoutSeekBar.setVisibility(
                    mFilterAdjuster.canAdjust() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onFilterClick(String filterName, GPUImageFilter filter, int defaultFilterAdjust, int index) {
        L.e("onFIlterClicked: " + index);
        // Clears the highlight on every other tile; the tapped tile's own index is skipped.
        deselectLastSelectedEffect(index);
        switchFilterTo(filter);
        gpuImage.requestRender();
        // A default of -1 means no preset strength, so the bar starts at 0. For example, a default
        // of 50 sets progress to 50, and onProgressChanged then passes 50 to the adjuster.
        defaultFilterAdjust = (defaultFilterAdjust == -1) ? 0 : defaultFilterAdjust;
        seekBarAdjuster.setProgress(defaultFilterAdjust);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Progress 40, for example, shows "40%" and calls adjust(40) on the current adjuster. A render
     * is requested even when there is no adjuster.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mFilterAdjuster != null) {
            textPercent.setText(progress + "%");
            mFilterAdjuster.adjust(progress);
        }
        gpuImage.requestRender();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Entry point for callers. They get RESULT_OK back with the saved path under
     * KEY_PHOTO_APPLY_FILTER_PATH.
     */
    public static void startEffectActivityForResult(Activity activity, String photoPath,
                                                    int requestCode, String trackID) {
        Intent intent = new Intent(activity, FilterEffectsActivity.class);
        intent.putExtra(KEY_PHOTO_APPLY_FILTER_PATH, photoPath);
        intent.putExtra("BUNDLE_KEY_ANALYTICS_TRACKING_ID", trackID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Package-visible rather than private, so other classes in this package that hold this
     * activity can deliver the result and close it.
     */
    final void returnActivity(String filePathApplyFilter) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PHOTO_APPLY_FILTER_PATH, filePathApplyFilter);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true if the permission is already granted. Otherwise it starts a system request and
     * returns false, and the answer arrives in onRequestPermissionsResult under permissionID.
     */
    private boolean isPermissionAllow(int permissionID, final String permissionName) {
        if (AppUtilsEffects.isPermissionAllow(this, permissionName)) {
            return true;
        } else {
            AppUtilsEffects.requestPermission(FilterEffectsActivity.this, permissionName, permissionID);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request 101, the save permission, is handled. When denied and the system says no
        // rationale should be shown, the prompt will not appear again, so the user is sent toward
        // app settings; otherwise the deny dialog explains and asks again.
        switch (requestCode) {
            case 101:
                if (AppUtilsEffects.isPermissionAllow(FilterEffectsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettings();
                } else {
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, 101);
                }
                break;
        }
    }

    private void showDenyDialog(final String permission, final int permissionID) {
        // The positive button asks again with the same request code, so the answer returns to the
        // same case in onRequestPermissionsResult. The negative button does nothing.
        AppUtilsEffects.showDenyDialog(this, (dialog, which) -> {
            AppUtilsEffects.requestPermission(FilterEffectsActivity.this, permission, permissionID);
        }, (dialog, which) -> {

        });
    }

    private void openAppSettings() {
        // The positive button opens this app's system settings page, where the permission can be
        // granted by hand.
        AppUtilsEffects.showRememberDialog(this, (dialog, which) -> {
            ExtraUtils.openAppSettings(FilterEffectsActivity.this, getPackageName());
        }, (dialog, which) -> {

        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the save indicator is visible, so the activity is not closed while
        // the worker thread is still saving.
        if (aviLoading.isShown()) {
            return;
        }
        super.onBackPressed();
    }

    private void apply() {
        // If permission has to be requested, saving resumes from onRequestPermissionsResult
        // instead.
        if (isPermissionAllow(101, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        }
    }

    private void showLoading() {
        layoutLoading.setVisibility(View.VISIBLE);
        // The indicator style is set on each show, before the fade-in starts.
        aviLoading.setIndicator("BallSpinFadeLoaderIndicator");
        aviLoading.smoothToShow();
    }

    private void hideLoading() {
        aviLoading.smoothToHide();
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * The worker thread reads the filtered bitmap from GPUImage and writes it as a JPEG. The UI
     * thread then either moves on to the ad step or shows an error. hideLoading runs in both
     * cases.
     */
    private void startSavePhoto() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String folder = AppConstEffects.TEMP_PHOTO;
                ExtraUtils.createFolder(folder);
                // The file name is fixed and appended directly to the folder string, so each save
                // overwrites the previous one.
                final String pathFile = folder + ".ImageEffect.jpg";
                final boolean isSave = ExtraUtils.saveBitmapToJPG(gpuImage.getGPUImage().getBitmapWithFilterApplied(), pathFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSave) {
                            showSaveWithAdsDialog(pathFile);
                        } else {
                            // On a failed save, the message says whether the device is offline or
                            // the save itself failed.
                            if (!UtilLib.getInstance().haveNetworkConnection(getBaseContext())) {
                                T.show(R.string.message_not_connect_network);
                            } else {
                                T.show(R.string.error_save_image);
                            }
                        }
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    private void showSaveWithAdsDialog(String pathFile) {
        // When getRandomIndex returns 0, the window stops taking touches and the path is returned
        // when the interstitial closes. Any other value returns the path at once.
        if (UtilLib.getInstance().getRandomIndex(0, 3) == 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdManager.getInstance().showInterstitialAd(new FilterEffectsCloseAdsListener(this, pathFile));
        } else {
            returnActivity(pathFile);
        }
    }

    /**
     * Clears the highlight on every tile except selectedIndex. Every child of the list is cast to
     * LayoutEffects, so nothing else may be added to it.
     */
    private void deselectLastSelectedEffect(int selectedIndex) {
        final int childCount = linearListEffects.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final LayoutEffects child = (LayoutEffects) linearListEffects.getChildAt(i);
            if (child.getIndex() != selectedIndex) {
                child.showSelected(false);
            }
        }
    }

    private void deselectAllSelectedEffect() {
        // Tile indexes start at 0, so -1 matches no tile and every tile is cleared.
        deselectLastSelectedEffect(-1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUnlockClick(final LayoutEffects layoutEffects) {
        unlockByWatchAds(layoutEffects);
    }

    /**
     * Without a network, it shows a message and stops. Otherwise it shows a loading dialog and,
     * after 1000 ms on the main looper, runs UnlockByWatchAdsRunnable with this activity and the
     * tapped tile.
     */
    private void unlockByWatchAds(final LayoutEffects layoutEffects) {
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            T.show(R.string.message_not_connect_network);
            return;
        }
        L.e("VIDEO", "unlockByWatchAds 2");
        UtilLib.getInstance().showLoading(this);
        new Handler(Looper.getMainLooper()).postDelayed(new UnlockByWatchAdsRunnable(this, layoutEffects), 1000);
    }

    /**
     * Package-visible so the delayed runnable can call it. Only the reward callback unlocks the
     * tile, so closing the video early leaves it locked.
     */
    final void showRewardVideo(final LayoutEffects layoutEffects) {
        ManagerRewardedVideoAd.getInstance().showRewardedVideo(new ManagerRewardedVideoAd.MyRewardedVideoAdListenerRewarded() {
            @Override
            public void onRewarded() {
                layoutEffects.unlockEffectWithAds();
            }
        });
    }
}
