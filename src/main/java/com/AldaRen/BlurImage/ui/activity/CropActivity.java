/*
 * Lets the user crop the image whose Uri arrives in the launching intent, then writes the result
 * to a PNG and returns its path to the caller. onCreate places a CropFragment for the chosen
 * preset in frameCrop, builds the ratio strip through a UtilLib task, and routes toolbar touches
 * to onClick. Ratio taps and the custom button change the shared mCropImageViewOptions and push
 * them to mCurrentFragment. Apply asks the fragment's crop view for an async crop. OnCropComplete
 * then saves the bitmap if write-storage permission is held; otherwise it requests permission and
 * carries on in onRequestPermissionsResult.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.ui.components.crop.CropFragment;
import com.AldaRen.BlurImage.ui.components.crop.CropImageViewOptions;
import com.AldaRen.BlurImage.ui.components.crop.CropPreset;
import com.AldaRen.BlurImage.ui.components.crop.OnCropListener;
import com.aaa.b.AdOutNative;

import java.io.File;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {

    @BindView(R.id.cropCancel)                  ImageView cropCancel;
    @BindView(R.id.cropApply)                   ImageView cropApply;
    @BindView(R.id.cropRec)                     ImageView cropRec;
    @BindView(R.id.cropOval)                    ImageView cropOval;
    @BindView(R.id.cropRotate)                  LinearLayout cropRotate;
    @BindView(R.id.btnCustomCrop)               LinearLayout btnCustomCrop;

    @BindView(R.id.frameCrop)                   FrameLayout frameCrop;

    @BindView(R.id.textRotateCrop)              TextView textRotateCrop;
    @BindView(R.id.imageRotateCrop)             ImageView imageRotateCrop;

    // Ratio
    @BindView(R.id.listRatio)                   LinearLayout listRatio;
    @BindView(R.id.hRatio)                      HorizontalScrollView hRatio;

    /**
     * Source image read from the BUNDLE_KEY_URI_CROP extra; it is passed into every new
     * CropFragment.
     */
    private Uri mCropImageUri;
    public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";


    /**
     * The fragment currently shown in frameCrop; rotate, ratio, custom and apply actions all act
     * on whichever fragment this points to.
     */
    private CropFragment mCurrentFragment;
    /**
     * One options object shared by all ratio taps and the custom button; each change mutates it
     * and sends it again to the current fragment.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    /**
     * Last crop result, read by startSavePhoto when it writes the PNG.
     */
    private Bitmap bitmap;
    private String keyManagerAd = "" + System.currentTimeMillis();


    @BindView(R.id.layoutAds)                   LinearLayout layoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);
        AdOutNative.showIAd(this);
        // Binding happens after setContentView, so the @BindView fields are null before this line.
        ButterKnife.bind(this);


        // The Uri comes from the parcelable extra; an intent with no extras finishes the activity
        // instead.
        if (getIntent().getExtras() != null)
            mCropImageUri = getIntent().getParcelableExtra(BUNDLE_KEY_URI_CROP);
        else finish();

        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            setMainFragmentByPreset(CropPreset.RECT);
        }

        loadRatio();

        // These views report taps through OnCustomClick, which forwards them to onClick.
        UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, this);
        // The rotate button uses raw touch phases: a press shows the selected colour and icon, and
        // moving out or releasing restores them. Only a release rotates the image.
        UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {
            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
            }

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                // Each release adds one more quarter turn to the current fragment's crop view.
                mCurrentFragment.getCropView().rotateImage(90);
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {

            }
        });
        // Fixes where the crop is written and which folder startSavePhoto creates before writing.
        pathFileSaveForOtherApp = AppConst.TEMP_PHOTO+".cropTmp.png";
        folderTemp = AppConst.PATH_FILE_SAVE_PHOTO+AppConst.PATH_FILE_SAVE_TEMP;
    }

    /**
     * Parallel to defineRatio: entry i in both arrays describes the same ratio, and loadRatio
     * walks idRatio.length entries, so both arrays must keep the same length and order. For
     * example, index 9 pairs icon r_9_16 with Point(9, 16), shown as "9 : 16".
     */
    private final int[] idRatio = {
            R.drawable.r_1_1,
            R.drawable.r_2_3,
            R.drawable.r_3_2,
            R.drawable.r_3_4,
            R.drawable.r_3_5,
            R.drawable.r_4_3,
            R.drawable.r_4_5,
            R.drawable.r_5_3,
            R.drawable.r_5_4,
            R.drawable.r_9_16,
            R.drawable.r_10_16,
            R.drawable.r_16_9,
            R.drawable.r_16_10
    };

    /**
     * Each Point (x, y) becomes the crop aspect ratio Pair(x, y) when its item is tapped.
     */
    private final Point[] defineRatio = {
            new Point(1, 1),
            new Point(2, 3),
            new Point(3, 2),
            new Point(3, 4),
            new Point(3, 5),
            new Point(4, 3),
            new Point(4, 5),
            new Point(5, 3),
            new Point(5, 4),
            new Point(9, 16),   // portrait
            new Point(10, 16),   // portrait
            new Point(16, 9),
            new Point(16, 10)
    };
    /**
     * Handed back by UtilLib when the ratio task starts, and kept so onDestroy can cancel it.
     */
    private AsyncTaskLoader asyncTaskLoader;

    /**
     * Builds one item per ratio into a detached container, and attaches that container to
     * listRatio only in onCompleted, so the visible strip changes in a single step.
     */
    private void loadRatio() {

        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            LinearLayout mLinearLayout;
            @Override
            public void onDoBackGround(boolean isBackground) {
                int length = idRatio.length;
                mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);
                for (int i = 0; i < length; i++) {
                    RelativeLayout item = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);
                    ImageView iconRatio = (ImageView) item.findViewById(R.id.iconRatio);
                    iconRatio.setBackgroundResource(idRatio[i]);
                    TextView nameRatio = (TextView) item.findViewById(R.id.nameRatio);
                    Point point = defineRatio[i];
                    nameRatio.setText(point.x + " : " + point.y);

                    // Final copy of i, so each item's listener reads its own ratio index.
                    final int index = i;
                    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(item, new OnCustomClickListener() {
                        @Override
                        public void OnCustomClick(View view, MotionEvent motionEvent) {
                            // A tap fixes the ratio to defineRatio[index]; tapping 3 : 4, for
                            // example, sets fixAspectRatio to true and aspectRatio to (3, 4), then
                            // pushes the options to the current fragment.
                            UtilLib.getInstance().handlerDoWork(new IHandler() {
                                @Override
                                public void doWork() {
                                    Point point = defineRatio[index];
                                    mCropImageViewOptions.fixAspectRatio = true;
                                    mCropImageViewOptions.aspectRatio = new Pair<>(point.x, point.y);
                                    mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                                }
                            });
                        }
                    });
                    mLinearLayout.addView(item);
                }
            }

            @Override
            public void onCompleted() {
                listRatio.addView(mLinearLayout);
            }
        }, new IGetAsyncTaskLoader() {
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader loader) {
                // Stored so the task can be cancelled when the activity is destroyed.
                asyncTaskLoader = loader;
            }
        });
    }

    /**
     * Sets the main cropping fragment according to the received preset.
     *
     * @param preset the fragment's preset (i.e. shape constraints)
     */
    final void setMainFragmentByPreset(CropPreset preset) {
        // This uses the platform fragment manager, not the support manager that BaseActivity's
        // helpers use, so operatorTransaction and popFragment do not reach this fragment.
        FragmentManager fragmentManager = getFragmentManager();
        // A fresh fragment is made on every call and replaces the old one; the field is updated
        // before the commit, so later actions target the new fragment.
        mCurrentFragment = new CropFragment(this, preset, mCropImageUri);
        fragmentManager.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cropCancel:
                // No result is set on this path, so the caller receives the default
                // RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.cropApply:
                // Only starts the crop; nothing is saved here, because the result comes back later
                // through OnCropComplete.
                mCurrentFragment.getCropView().getCroppedImageAsync();
                break;
            case R.id.cropOval:
                setMainFragmentByPreset(CropPreset.CIRCULAR);
                break;
            case R.id.cropRec:
                setMainFragmentByPreset(CropPreset.RECT);
                break;
            case R.id.btnCustomCrop:
                // Unlocks the ratio but leaves the last aspectRatio value in the options object.
                mCropImageViewOptions.fixAspectRatio = false;
                mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the save request is handled, and the check reads the live permission state rather
        // than grantResults.
        if (requestCode == RequestCode.SAVE_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                // A false rationale after a denial means the system will not show the prompt
                // again, so the user is sent toward the settings screen; otherwise the reason is
                // explained and permission is requested again.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    openAppSettings();
                } else
                    showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
            }
        }
    }

    /**
     * The first button requests the permission again with the same code, so its answer returns to
     * onRequestPermissionsResult; the second does nothing, and the crop stays unsaved.
     */
    private void showDenyDialog(final String permission, final int requestCode) {
        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppUtils.requestPermission(CropActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }

    /**
     * Open app setting screen
     */
    private void openAppSettings() {
        // The first button opens this app's system settings page, found by package name; the
        // second does nothing.
        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
    }
    private String pathFileSaveForOtherApp="";
    private String folderTemp = "";
    /**
     * Creates folderTemp if it is missing, then writes bitmap as a PNG to pathFileSaveForOtherApp.
     * The activity returns only if the write reports success; on failure it stays open with no
     * message.
     */
    public void startSavePhoto() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                File file = new File(folderTemp);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (ExtraUtils.saveBitmapToPNG(bitmap,pathFileSaveForOtherApp)) {
                    returnActivity();
                }
            }
        });
    }

    /**
     * Hands the PNG path back under the key BUNDLE_KEY_PATH_FILE_CROP with RESULT_OK, then closes;
     * CropActivityCloseAdsListener also calls this.
     */
    final void returnActivity() {
        Intent i = new Intent();
        i.putExtra("BUNDLE_KEY_PATH_FILE_CROP", pathFileSaveForOtherApp);
        setResult(RESULT_OK, i);
        finish();
    }
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Routes custom-touch clicks through the same switch as ordinary clicks.
        onClick(v);
    }

    @Override
    public void OnCropComplete(Bitmap bitmap) {
        // A null bitmap is stored but not saved, so the activity stays open.
        this.bitmap = bitmap;
        if (bitmap != null) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else {
                AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
            }
        }
    }

    /**
     * Replaces the fragment that rotate, ratio, custom and apply actions act on.
     */
    public void setCurrentFragment(CropFragment mCurrentFragment) {
        this.mCurrentFragment = mCurrentFragment;
    }

    /**
     * Replaces the shared options object that later ratio and custom taps mutate.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        mCropImageViewOptions = options;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the ratio-strip task if it was started, and drops the reference.
        if (asyncTaskLoader != null) {
            asyncTaskLoader.cancel(true);
            asyncTaskLoader = null;
        }
    }
}
