/*
 * Shows the images in the app's save folder as a four-column grid and opens a detail screen for
 * the one tapped. At startup it checks read-storage permission; once granted, reloadPhoto scans
 * the folder on a background thread and posts the result to the UI thread. There the list is kept
 * in mPhotoFiles and wrapped in a GalleryAdapter, or the screen closes when nothing is found. The
 * static FILE_CHANGED flag triggers one rescan in onResume. A tap passes the chosen file's
 * absolute path and the whole list to PhotoDetailActivity.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.adapter.GalleryAdapter;
import com.aaa.b.AdOutNative;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

public class PhotoGalleryActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "PhotoGalleryActivity";

    /**
     * Ties the storage permission request to its result callback; results that carry any other
     * request code are ignored.
     */
    private static final int REQUEST_CODE_SHOW_PHOTO = 1111;
    /**
     * Static, so every instance shares it; when true, the next onResume rescans the folder and
     * resets it to false.
     */
    public static boolean FILE_CHANGED;

    @BindView(R.id.text_action_bar_title)
    TextView textTitle;

    @BindView(R.id.view_shadow_top_common)
    View viewShadow;

    @BindView(R.id.btnBack)
    LinearLayout btnBack;

    @BindView(R.id.btnHome)
    TextView btnHome;

    @BindView(R.id.grid_gallery_photo)
    GridView gridPhoto;

    @BindView(R.id.layoutAdMob)
    LinearLayout mLayoutAds;

    /**
     * Assigned only on the UI thread after a non-empty scan; the adapter and the detail screen
     * both receive this same list.
     */
    private List<File> mPhotoFiles;
    /**
     * Built from the creation time in milliseconds, so instances created at different milliseconds
     * get different strings.
     */
    public final String keyManagerAd = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        AdOutNative.showIAd(PhotoGalleryActivity.this);
        // Binding must come before the view fields are used below, otherwise textTitle, gridPhoto
        // and the rest are still null.
        ButterKnife.bind(this);
        textTitle.setText(R.string.text_title_gallery);

        gridPhoto.setOnItemClickListener(PhotoGalleryActivity.this);

        gridPhoto.setNumColumns(4);

        btnHome.setVisibility(View.GONE);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBack, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        // With permission already granted the folder is scanned at once; otherwise the scan waits
        // for onRequestPermissionsResult.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            reloadPhoto();
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        AppUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_SHOW_PHOTO);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Rechecks the permission directly instead of reading grantResults, so the outcome depends
        // only on the current grant state.
        if (requestCode == REQUEST_CODE_SHOW_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reloadPhoto();
            } else {
                // After a denial a false rationale normally means the system will not prompt
                // again, so the remember dialog is shown; a true one shows the deny dialog, whose
                // button asks again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    L.e(TAG, "Click button REMEMBER DENIED");
                    AppUtils.showRememberDialog(this);
                } else {
                    showDenyDialog();
                    L.e(TAG, "DENIED");
                }
            }
        }
    }


    private void showDenyDialog() {
        // The button restarts the request, so the user can go round deny and retry until they
        // grant it or choose not to be asked again.
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermission();
            }
        });
    }

    private void reloadPhoto() {
        // Exceptions raised while starting the scan become a toast with their message instead of
        // ending the screen; the scan itself runs later on another thread.
        try {
            showListPhoto();
        } catch (Exception e) {
            e.printStackTrace();
            T.show("" + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "FILE CHANGED: " + FILE_CHANGED);
        // The flag is cleared as soon as reloadPhoto returns, while the scan it started finishes
        // later.
        if (FILE_CHANGED) {
            reloadPhoto();
            FILE_CHANGED = false;
        }
    }

    private void showListPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Disk listing runs off the UI thread; only the adapter update is posted back
                // through runOnUiThread.
                final File[] files = getListImageFromSDCard();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result (folder missing or unreadable) and an empty one are
                        // treated alike: a toast appears and the activity finishes.
                        if (files != null && files.length > 0) {
                            // Copying into an ArrayList gives a resizable list, and the detail
                            // screen relies on it being Serializable.
                            mPhotoFiles = new ArrayList<File>(Arrays.asList(files));
                            GalleryAdapter adapter = new GalleryAdapter(PhotoGalleryActivity.this, mPhotoFiles);
                            gridPhoto.setAdapter(adapter);
                            L.d(TAG, "showListPhoto: DONE " + mPhotoFiles.size());
                        } else {
                            T.show(R.string.message_no_photo);
                            PhotoGalleryActivity.this.finish();
                        }
                    }
                });
            }
        }).start();
    }

    private File[] getListImageFromSDCard() {
        File[] files;
        // Returns null when the folder does not exist; listFiles also yields null if the folder
        // cannot be read.
        File file = new File(AppConst.PATH_FILE_SAVE_PHOTO);

        if (file.exists()) {
            files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // endsWith is case-sensitive, so a name matches only if its ending has exactly
                    // the case of one of the accepted extensions.
                    for (String ext : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (name.endsWith(ext))
                            return true;
                    }
                    return false;
                }
            });


            if (files != null) {
                // Arrays.asList is backed by the array, so this reverses files in place; listFiles
                // promises no order, so this only inverts whatever order it returned.
                Collections.reverse(Arrays.asList(files));
            }
            return files;
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.image_back)
    public void onClick(View view) {
        onBackPressed();
    }

    private void gotoPhotoDetail(String currentPhotoPath) {
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_SELECTED", currentPhotoPath);
        // The cast works because mPhotoFiles always holds an ArrayList once a scan has succeeded.
        bundle.putSerializable("LIST_PHOTO", (Serializable) mPhotoFiles);
        Intent intent = new Intent(this, PhotoDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position is the File to open; taps can only happen
        // after a successful scan has set the adapter.
        gotoPhotoDetail(((File) parent.getAdapter().getItem(position)).getAbsolutePath());
    }
}
