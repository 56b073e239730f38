/*
 * Displays a just-saved photo and acts on the file whose path comes in the launching intent.
 * onCreate reads the path, shows it with a decoded preview, and routes every button through one
 * custom touch listener to OnCustomClick, which switches on the view id. Share buttons build one
 * ACTION_SEND intent over a FileProvider Uri, then either pin it to an app package or open a
 * chooser. The wallpaper button decodes the file again for WallpaperManager. The frame button
 * starts PhotoFrameActivity for a result, and onActivityResult forwards the chosen frame to
 * PhotoEditorActivity.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;

import java.io.File;
import java.io.IOException;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * Shown after the editor saves: the photo and its path, share buttons, set as wallpaper, and the
 * "try it" links to the collage pick and the frames. The ad containers stay empty.
 */
public class SavedPhotoActivity extends BaseActivity implements OnCustomClickListener {
    /**
     * Log tag used only for the wallpaper failure.
     */
    private static final String TAG = "SavedPhotoActivity";
    /** String: absolute path of the saved photo. */
    public static final String BUNDLE_KEY_PATH_FILE_SAVED = "BUNDLE_KEY_PATH_FILE_SAVED";

    /**
     * ButterKnife.bind fills these after setContentView, so each id must exist in
     * activity_saved_photo. Only the views listed in the buttons array of onCreate get a click
     * listener.
     */
    @BindView(R.id.mainViewSavePhoto)           LinearLayout mainViewSavePhoto;
    @BindView(R.id.text_action_bar_title)       TextView textTitle;
    @BindView(R.id.btnBack)                     LinearLayout btnBack;
    @BindView(R.id.btnHome)                     TextView btnHome;
    @BindView(R.id.text_save_path)              TextView textPhotoPath;
    @BindView(R.id.line)                        View line;
    @BindView(R.id.line_1)                      View line_1;
    @BindView(R.id.line_2)                      View line_2;
    @BindView(R.id.line_3)                      View line_3;
    @BindView(R.id.line_4)                      View line_4;
    @BindView(R.id.line_5)                      View line_5;
    @BindView(R.id.layoutHorizontalButtonShare) HorizontalScrollView layoutHorizontalButtonShare;
    @BindView(R.id.btnShareFacebook)            FrameLayout btnShareFacebook;
    @BindView(R.id.btnShareInstagram)           FrameLayout btnShareInstagram;
    @BindView(R.id.btnShareMessageDefault)      FrameLayout btnShareMessageDefault;
    @BindView(R.id.btnShareGooglePlus)          FrameLayout btnShareGooglePlus;
    @BindView(R.id.btnShareMessageFacebook)     FrameLayout btnShareMessageFacebook;
    @BindView(R.id.btnShareMessageMore)         FrameLayout btnShareMessageMore;
    @BindView(R.id.iconShareFacebook)           ImageView iconShareFacebook;
    @BindView(R.id.iconShareInstagram)          ImageView iconShareInstagram;
    @BindView(R.id.iconShareMessageDefault)     ImageView iconShareMessageDefault;
    @BindView(R.id.iconShareGooglePlus)         ImageView iconShareGooglePlus;
    @BindView(R.id.iconShareMessageFacebook)    ImageView iconShareMessageFacebook;
    @BindView(R.id.iconShareMessageMore)        ImageView iconShareMessageMore;
    @BindView(R.id.btnShareTwitter)             FrameLayout btnShareTwitter;
    @BindView(R.id.iconShareTwitter)            ImageView iconShareTwitter;
    @BindView(R.id.layoutPhotoRecommended)      LinearLayout layoutPhotoRecommended;
    @BindView(R.id.layoutAdRecommendedSave)     LinearLayout layoutAdRecommendedSave;
    @BindView(R.id.iconWallpaper)               ImageView iconWallpaper;
    @BindView(R.id.iconPhotoCollageSave)        ImageView iconPhotoCollageSave;
    @BindView(R.id.iconPhotoFrameSave)          ImageView iconPhotoFrameSave;
    @BindView(R.id.view_shadow_top_common)      View viewShadowTop;
    @BindView(R.id.image_photo_saved)           ImageView imagePhotoSaved;
    @BindView(R.id.layoutAd)                    LinearLayout mLayoutAd;
    @BindView(R.id.btnSetLiveWallpaper)         TextView btnSetLiveWallpaper;
    @BindView(R.id.btnTryItOutPhotoCollage)     TextView btnTryItOutPhotoCollage;
    @BindView(R.id.btnTryItOutPhotoFrame)       TextView btnTryItOutPhotoFrame;

    /**
     * Read once in onCreate and reused by the preview, every share and the wallpaper; it is null
     * if the launching intent lacks the extra.
     */
    private String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_photo);
        // Binding must follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mPhotoPath = getIntent().getStringExtra(BUNDLE_KEY_PATH_FILE_SAVED);
        textTitle.setText(R.string.screens_title_saved);
        btnHome.setText(R.string.screens_text_home);
        textPhotoPath.setText(mPhotoPath);
        // The wallpaper path decodes the same file again with a different second argument instead
        // of reusing this bitmap.
        imagePhotoSaved.setImageBitmap(PhotoEditorActivity.decodeFile(mPhotoPath, 1080));

        View[] buttons = {btnBack, btnHome, btnShareFacebook, btnShareInstagram, btnShareMessageDefault,
                btnShareGooglePlus, btnShareMessageFacebook, btnShareMessageMore, btnShareTwitter,
                btnSetLiveWallpaper, btnTryItOutPhotoCollage, btnTryItOutPhotoFrame};
        // Each listed view gets the same listener. A view left out of this array never reaches
        // OnCustomClick, even if the switch has a case for its id.
        for (View button : buttons)
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(button, this);
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnHome:
                Intent home = new Intent(this, MenuActivity.class);
                // CLEAR_TOP finishes the activities above an existing MenuActivity, and SINGLE_TOP
                // lets that instance take the intent in onNewIntent instead of being re-created.
                // finish() then removes this screen as well.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(home);
                finish();
                break;
            case R.id.btnShareFacebook:
                sharePhoto("com.facebook.katana");
                break;
            case R.id.btnShareInstagram:
                sharePhoto("com.instagram.android");
                break;
            case R.id.btnShareMessageDefault:
                // With no default SMS app this package is null, and sharePhoto then shows the
                // app-not-installed message.
                sharePhoto(Telephony.Sms.getDefaultSmsPackage(this));
                break;
            case R.id.btnShareGooglePlus:
                sharePhoto("com.google.android.apps.plus");
                break;
            case R.id.btnShareMessageFacebook:
                sharePhoto("com.facebook.orca");
                break;
            case R.id.btnShareTwitter:
                sharePhoto("com.twitter.android");
                break;
            case R.id.btnShareMessageMore:
                // The intent is not pinned to a package, so the system lists every app that
                // accepts an image send.
                startActivity(Intent.createChooser(shareIntent(), getString(R.string.screens_text_share_via)));
                break;
            case R.id.btnSetLiveWallpaper:
                setWallpaper();
                break;
            case R.id.btnTryItOutPhotoCollage:
                // MenuActivity is created again with the flag and starts the multi pick.
                Intent collage = new Intent(this, MenuActivity.class);
                collage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                collage.putExtra("BUNDLE_KEY_GOTO_PHOTO_COLLAGE", true);
                startActivity(collage);
                finish();
                break;
            case R.id.btnTryItOutPhotoFrame:
                Intent frame = new Intent(this, PhotoFrameActivity.class);
                frame.putExtra(PhotoFrameActivity.MENU_GO_PHOTO_FRAME, false);
                // This screen is not finished, so the result comes back to onActivityResult here.
                startActivityForResult(frame, RequestCode.PHOTO_FRAMES_SCREEN);
                break;
        }
    }

    private Intent shareIntent() {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        String authority = AppConst.CAPTURE_IMAGE_FILE_PROVIDER != null
                ? AppConst.CAPTURE_IMAGE_FILE_PROVIDER : getPackageName() + ".fileprovider";
        Uri uri = FileProvider.getUriForFile(this, authority, new File(mPhotoPath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without the read grant, the receiving app cannot open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Launches the send only when the package is non-null and has an activity for the intent. A
     * null from resolveActivity covers an app that is not installed.
     */
    private void sharePhoto(String packageName) {
        Intent intent = shareIntent();
        if (packageName != null) intent.setPackage(packageName);
        if (packageName == null || intent.resolveActivity(getPackageManager()) == null) {
            T.show(R.string.screens_message_app_not_installed);
            return;
        }
        startActivity(intent);
    }

    private void setWallpaper() {
        // Runs on the calling thread, which is the main thread when reached from a click. An
        // IOException from setBitmap is logged and reported, and the user stays on this screen.
        Bitmap bitmap = PhotoEditorActivity.decodeFile(mPhotoPath, 1920);
        try {
            WallpaperManager.getInstance(this).setBitmap(bitmap);
            T.show(R.string.screens_message_wallpaper_set);
        } catch (IOException e) {
            L.e(TAG, "setWallpaper: " + e);
            T.show(R.string.screens_message_wallpaper_failed);
        }
    }

    /** As MenuActivity does for PHOTO_FRAMES_SCREEN: the chosen frame opens the editor in frame mode. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result does nothing and leaves the user here.
        if (requestCode == RequestCode.PHOTO_FRAMES_SCREEN && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, PhotoEditorActivity.class);
            // Extras are copied by string key from the result into the editor intent. These keys
            // must match what PhotoFrameActivity puts into its result and what PhotoEditorActivity
            // reads.
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", data.getStringExtra("BUNDLE_KEY_FRAME_PATH"));
            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED"));
            intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", TypePhotoEditor.PHOTO_FRAME);
            // Started without finishing this screen, so backing out of the editor returns here.
            startActivity(intent);
        }
    }
}
