/*
 * Home screen with a left drawer menu that takes the user from picking images to the photo editor,
 * with interstitial ads between the steps. The entry points (nextPicImageForPhotoEditor,
 * nextPicListImageForPhotoCollage, and a result from the frames screen) store their choices in
 * fields. onActivityResult then reads the returned paths into pathFile, pathList or pathFileFrame.
 * Each continuation goes through showFullAd, which either shows an interstitial or calls
 * OnCloseAds at once, and nextPhotoEditorActivity packs the stored fields into the editor Intent.
 * The isShowFullWhenActivityResult preference, written in onCreate, decides whether those
 * interstitials may appear at all.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.AldaRen.BlurImage.ui.statics.SCREEN;
import com.aaa.SDK;
import com.aaa.a.ExitActivity;
import com.aaa.a.OutActivity;
import com.aaa.b.AdInter;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.raltavan.fragment.MoreAppFullBannerDialog;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.raltavan.menuleft.MenuLeftFull;
import com.libsticker.enums.SortTabIcon;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Implements OnCustomClickListener so that the two drawer header buttons registered in onCreate
 * send their touches to OnCustomClick.
 */
public class MenuActivity extends BaseActivity implements OnCustomClickListener {

    private static final String TAG = "MenuActivity";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.text_action_bar_title)
    TextView textTitleMenuLeft;

    @BindView(R.id.btnBack)
    LinearLayout btnBackMenuLeft;

    @BindView(R.id.btnHome)
    TextView btnStoreMenuLeft;

    @BindView(R.id.layoutScrollMenuLeft)
    ScrollView layoutScrollMenuLeft;

    @BindView(R.id.txtMessageNetworkNotConnection)
    TextView txtMessageNetworkNotConnection;

    @BindView(R.id.layoutMenuLeft)
    LinearLayout layoutMenuLeft;

    @BindView(R.id.layoutAdMenuLeft)
    LinearLayout layoutAdMenuLeft;

    /**
     * Single image path returned by the picker when actionPicPhoto is 1; it is sent to the editor
     * only for PHOTO_EDITOR.
     */
    private String pathFile;
    /**
     * Frame file path taken from the frames screen result; it is sent together with
     * mPhotoCategorySelected only for PHOTO_FRAME.
     */
    private String pathFileFrame;
    private PhotoFrames mPhotoCategorySelected;

    /**
     * Paths picked for a collage; the list size also becomes the editor's grid style.
     */
    private ArrayList<String> pathList;

    /**
     * Sent to the editor as IS_SORT_TAB. It is set by nextPicImageForPhotoEditor and forced to
     * false for collage and frame launches.
     */
    private boolean mIsSortTab = false;

    private SortTabIcon mTabFirst = SortTabIcon.TATTOO;

    /**
     * Each key calls System.currentTimeMillis() on its own when the instance is built and appends
     * a suffix digit, so a clock reading of 1700 gives "17001".
     */
    public final String keyManagerAdMenuLeft = System.currentTimeMillis() + "1";
    public final String keyManagerAdMain = System.currentTimeMillis() + "2";
    public final String keyManagerAdMain2 = System.currentTimeMillis() + "3";

    @Override
    public void onBackPressed() {
        // The exit screen is shown only if one of the native ads held by OutActivity is ready: the
        // first reports loaded, or the second has a non-empty headline. Otherwise normal back
        // handling runs.
        if ( (OutActivity.fbNativeAd != null && OutActivity.fbNativeAd.isAdLoaded())
                || (OutActivity.admobNativeAd != null && !TextUtils.isEmpty(OutActivity.admobNativeAd.getHeadline())) ) {
            ExitActivity.open(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("RUN", "MenuActivity");
        setContentView(R.layout.activity_menu);
        AdInter.loadAd(this);
        SDK.getKeyHash(this);

        // Binding needs the layout already set, because the generated binding looks views up in
        // the window's decor view. It must also come before any use of the bound fields below.
        ButterKnife.bind(this);

        // On the very first launch, interstitials after picker results are turned off, and the
        // first-launch flag is cleared. Every later launch turns them back on, and showFullAd
        // reads this preference on each call.
        if (SharePrefUtils.getBoolean("OPEN_FIRST_APP", true)) {
            SharePrefUtils.putBoolean("OPEN_FIRST_APP", false);
            SharePrefUtils.putBoolean("isShowFullWhenActivityResult", false);
        } else {
            SharePrefUtils.putBoolean("isShowFullWhenActivityResult", true);
        }

        // This may run before storage permission is granted, so onRequestPermissionsResult repeats
        // it once WRITE_EXTERNAL_STORAGE is allowed.
        createHideFolder();

        // Builds the FileProvider authority from the package name, so package a.b gives
        // a.b.fileprovider. It has to match the authority declared for the provider.
        AppConst.CAPTURE_IMAGE_FILE_PROVIDER = getPackageName() + ".fileprovider";

        if(!UtilLib.getInstance().haveNetworkConnection(this)) {// Kiem tra xem network co dung khong
            // With no network, a message replaces the menu's scroll content.
            txtMessageNetworkNotConnection.setVisibility(View.VISIBLE);
            layoutScrollMenuLeft.setVisibility(View.GONE);

            // The empty listener makes the panel clickable, so taps on it are consumed rather than
            // passed to views behind it.
            layoutMenuLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        addAdAdvancedMenuLeft();
        MenuNative.handlerMenuNative(this);
        // Grant results come back through onRequestPermissionsResult.
        UtilLib.getInstance().requestAllPermission(this, AppConst.LIST_PERMISSION_REQUEST);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An extra asks for the full banner dialog at launch. Banners stay hidden until the
            // dialog's onClose, and interstitials after picker results are suppressed for this
            // launch.
            if (bundle.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_FULL);
                mBundle.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());

                appFullBannerDialog = MoreAppFullBannerDialog.newInstance(0, mBundle);
                if (appFullBannerDialog != null) {
                    appFullBannerDialog.setListener(onCloseFullDialog);
                    showDialog(appFullBannerDialog);
                    setVisibilityBannerAds(false);
                    SharePrefUtils.putBoolean("isShowFullWhenActivityResult", false);
                }

            } else {
                // Without the dialog extra, a collage flag starts the multi-image picker
                // immediately.
                boolean mCollage = bundle.getBoolean("BUNDLE_KEY_GOTO_PHOTO_COLLAGE", false);
                if (mCollage) {
                    nextPicListImageForPhotoCollage();
                }
            }
        }

        textTitleMenuLeft.setText(getString(R.string.text_title_menu_left));
        btnStoreMenuLeft.setText(getString(R.string.text_button_store));

        // Touches on both header buttons are sent to OnCustomClick through this activity.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBackMenuLeft, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnStoreMenuLeft, this);

        // The width is written into the existing layout params before the first layout pass, so
        // the menu panel spans the full screen width.
        layoutMenuLeft.getLayoutParams().width = SCREEN.width;

        // Xử lý menu left
        MenuLeftFull menuLeft = new MenuLeftFull(MenuActivity.this, layoutMenuLeft, R.layout.item_recommended_menu_left,
                R.layout.item_amazing_menu_left, R.layout.item_you_like_menu_left);

        menuLeft.setCurrentVersionCode(6);
        menuLeft.setFirebaseKeys(FirebaseConstants.FBASE_MENU_LEFT, FirebaseConstants.FBASE_CHECK_UPDATE, FirebaseConstants.getDefaultValues());

        menuLeft.loadDataFromAPI();

        L.e(TAG, "isShowFullWhenActivityResult = " + isShowFullWhenActivityResult);
        SDK.createShortcut(this);
    }

    /**
     * Creates both app folders with their marker files. It is safe to call repeatedly, because
     * existing files are left in place.
     */
    private void createHideFolder() {
        createHideFile(AppConst.TEMP_PHOTO, AppConst.HIDE_FOLDER_TEMP_PHOTO);
        createHideFile(AppConst.PATH_FILE_SAVE_SHARE_PHOTO, AppConst.HIDE_FOLDER_SHARE);
    }

    private void addAdAdvancedMenuLeft() {
    }

    /**
     * The parameter pathFile shadows the field of the same name. The folder is created first, then
     * an empty file at pathFile if it is missing; an IOException is only printed.
     */
    private void createHideFile(String pathFolder, String pathFile) {
        ExtraUtils.createFolder(pathFolder);
        File file = new File(pathFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void toggleSlideMenu() {
        // Toggles the drawer attached at Gravity.START: it is closed when open and opened
        // otherwise.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    private void resetIndexStickerPage() {
        // Runs after each editor launch, so every launch resets STICKER_INDEX_PAGE to 0.
        SharePrefUtils.putInt("STICKER_INDEX_PAGE", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the fields filled by onActivityResult, so it must run only after the matching result
     * has been stored. The type decides which extras go in; the type, sort-tab flag and first tab
     * are always added.
     */
    public void nextPhotoEditorActivity(TypePhotoEditor typePhotoEditor) {
        Intent intent = new Intent(MenuActivity.this, PhotoEditorActivity.class);
        if (typePhotoEditor == TypePhotoEditor.PHOTO_EDITOR) {
            intent.putExtra("BUNDLE_KEY_PATH_FILE_EDITOR", pathFile);
        } else if (typePhotoEditor == TypePhotoEditor.PHOTO_COLLAGE) {
            // Grid style equals the number of picked images, so 4 picks give style 4 with index 0.
            // The caller has already ensured that pathList is non-empty.
            intent.putExtra("BUNDLE_KEY_GRID_STYLE", pathList.size());
            intent.putExtra("BUNDLE_KEY_IMAGE_INDEX", 0);
            intent.putStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK", pathList);
        } else if (typePhotoEditor == TypePhotoEditor.PHOTO_FRAME) {
            mIsSortTab = false;
            intent.putExtra("BUNDLE_KEY_PATH_FILE_FRAME", pathFileFrame);
            intent.putExtra("BUNDLE_KEY_FRAME_SELECTED", mPhotoCategorySelected);
        }

        intent.putExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR", typePhotoEditor);
        intent.putExtra("IS_SORT_TAB", mIsSortTab);
        intent.putExtra("BUNDLE_KEY_FIRST_TAB_NAME", mTabFirst);
        startActivity(intent);
        resetIndexStickerPage();
        // Restores touch input that showFullAd or openMyPhoto blocked before showing an
        // interstitial.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * The tab options are stored now and sent only when the picked image comes back and
     * nextPhotoEditorActivity runs.
     */
    public void nextPicImageForPhotoEditor(boolean isSortTab, SortTabIcon firstTabName) {
        mTabFirst = firstTabName;
        mIsSortTab = isSortTab;
        pickImage(1);
    }

    public void nextPicListImageForPhotoCollage() {
        // Action 0 tells onActivityResult to read a list of paths rather than a single path.
        mIsSortTab = false;
        pickImage(0);
    }

    public void openMyPhoto() {
        // A null result (missing folder) and an empty result are both treated as "no photo".
        File[] files = getListImageFromSDCard();
        if (files != null && files.length > 0) {
            // Touches are blocked while the interstitial is up. The gallery opens and touch is
            // restored only inside OnCloseAds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnLoaded() {

                }

                @Override
                public void OnLoadFail() {

                }

                @Override
                public void OnCloseAds() {
                    Intent intent = new Intent(MenuActivity.this, PhotoGalleryActivity.class);
                    startActivity(intent);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        } else {
            T.show(R.string.message_no_photo);
        }
    }

    /**
     * Lists image files in the save folder. It returns null when the folder does not exist, and
     * listFiles may also return null.
     */
    private File[] getListImageFromSDCard() {
        final String directoryPath = AppConst.PATH_FILE_SAVE_PHOTO;
        File directory = new File(directoryPath);
        if (directory.exists()) {
            File[] files = directory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The suffix match is case-sensitive, so a name must end exactly with one of
                    // the accepted extensions.
                    for (String ext : AppConst.IMAGE_ACCEPT_EXTENSIONS) {
                        if (name.endsWith(ext)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Arrays.asList wraps the array itself, so reversing the list reverses the returned
            // array in place.
            if (files != null)
                Collections.reverse(Arrays.asList(files));

            return files;
        }
        return null;
    }

    /**
     * The picker allows 1 to 9 images. The result comes back to onActivityResult as PICK_IMAGE.
     */
    private void pickImage(int typeCollageOrEditor) {
        // Remembered so that onActivityResult knows which result key to read: 0 for a list, 1 for
        // a single path. The same 1 to 9 limits are sent for both actions.
        this.actionPicPhoto = typeCollageOrEditor;

        Intent intent = new Intent(MenuActivity.this, PickImageExtendsActivity.class);
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", typeCollageOrEditor);
        startActivityForResult(intent, RequestCode.PICK_IMAGE);
    }

    /**
     * Copy of the preference, refreshed each time showFullAd runs.
     */
    private boolean isShowFullWhenActivityResult = false;
    /**
     * The value -1 matches neither branch in onActivityResult, so a picker result arriving before
     * pickImage has run is ignored.
     */
    private int actionPicPhoto = -1;

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK gets here; a cancelled picker or frames screen leaves the stored
            // fields as they were.
            switch (requestCode) {
                case RequestCode.PICK_IMAGE:
                    if (actionPicPhoto == 0) {
                        // listImg pick
                        pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                        L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));

                        // A null or empty selection stops the flow, and no ad or editor launch
                        // follows.
                        if (pathList != null && !pathList.isEmpty()) {
                            showFullAd(new OnAdsListener() {
                                @Override
                                public void OnLoaded() {

                                }

                                @Override
                                public void OnLoadFail() {

                                }

                                @Override
                                public void OnCloseAds() {
                                    nextPhotoEditorActivity(TypePhotoEditor.PHOTO_COLLAGE);
                                }
                            });
                        }

                    } else if (actionPicPhoto == 1) {

                        // single img pick
                        pathFile = data.getExtras().getString("KEY_PATH_IMAGE_RESULT");

                        showFullAd(new OnAdsListener() {
                            @Override
                            public void OnLoaded() {

                            }

                            @Override
                            public void OnLoadFail() {

                            }

                            @Override
                            public void OnCloseAds() {
                                nextPhotoEditorActivity(TypePhotoEditor.PHOTO_EDITOR);
                            }
                        });
                    }

                    break;
                case RequestCode.PHOTO_FRAMES_SCREEN:

                    // The frames screen returns the frame file path and the chosen frame category.
                    pathFileFrame = data.getStringExtra("BUNDLE_KEY_FRAME_PATH");
                    // Both values are stored for nextPhotoEditorActivity, which sends them on as
                    // frame extras.
                    mPhotoCategorySelected = (PhotoFrames) data.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");

                    showFullAd(new OnAdsListener() {
                        @Override
                        public void OnLoaded() {

                        }

                        @Override
                        public void OnLoadFail() {

                        }

                        @Override
                        public void OnCloseAds() {
                            nextPhotoEditorActivity(TypePhotoEditor.PHOTO_FRAME);
                        }
                    });

                    break;
            }
        }
    }

    private void showFullAd(OnAdsListener onAdsListener) {

        // The preference defaults to true when it was never written.
        isShowFullWhenActivityResult = SharePrefUtils.getBoolean("isShowFullWhenActivityResult", true);

        // The ad appears only when getRandomIndex(0, 1) returns 1 and the preference is true.
        // Otherwise OnCloseAds is called directly, so the same continuation runs with no ad.
        if (UtilLib.getInstance().getRandomIndex(0, 1) == 1 && isShowFullWhenActivityResult) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            AdManager.getInstance().showInterstitialAd(onAdsListener);
        } else {
            onAdsListener.OnCloseAds();
        }
    }

    private MoreAppSuggestDialog moreAppSuggestDialog;

    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onDownload(String packageName, String urlOutLink) {
        }

        @Override
        public void onCancel() {
            // The dialog is dismissed and banners are shown again, undoing showDialogBack; onExit
            // instead finishes the activity.
            if (moreAppSuggestDialog != null) {
                moreAppSuggestDialog.dismiss();
                setVisibilityBannerAds(true);
            }
        }

        @Override
        public void onExit() {
            finish();
        }
    };

    private MoreAppFullBannerDialog appFullBannerDialog;

    /**
     * Listener for the launch dialog opened in onCreate; closing it brings back the banners hidden
     * there.
     */
    private MoreAppFullBannerDialog.OnClickDialog onCloseFullDialog = new MoreAppFullBannerDialog.OnClickDialog() {
        @Override
        public void onDownload(String s, String s1) {

        }

        @Override
        public void onClose() {
            setVisibilityBannerAds(true);
        }
    };

    /**
     * The dialog is not cancelable, so it closes only through the onBackClick callbacks; banners
     * are hidden while it is shown.
     */
    private void showDialogBack() {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_SUGGEST);
        bundle.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        moreAppSuggestDialog = MoreAppSuggestDialog.newInstance(bundle);
        moreAppSuggestDialog.setListener(onBackClick);
        moreAppSuggestDialog.setCancelable(false);
        showDialog(moreAppSuggestDialog);

        setVisibilityBannerAds(false);
    }

    private void setVisibilityBannerAds(boolean visible) {
    }

    /**
     * Action ids for the quick action items built in initQuickAction.
     */
    private static final int ID_UP = 1;
    private static final int ID_DOWN = 2;
    private static final int ID_SEARCH = 3;
    private static final int ID_INFO = 4;
    private static final int ID_ERASE = 5;
    private static final int ID_OK = 6;

    /**
     * Builds a popup with six items, of which Prev and Next are marked sticky. Each item shows a
     * toast when clicked, and dismissing the popup shows another.
     */
    public void initQuickAction() {
        ActionItem nextItem = new ActionItem(ID_DOWN, "Next", getResources().getDrawable(R.drawable.menu_down_arrow));
        ActionItem prevItem = new ActionItem(ID_UP, "Prev", getResources().getDrawable(R.drawable.menu_up_arrow));
        ActionItem searchItem = new ActionItem(ID_SEARCH, "Find", getResources().getDrawable(R.drawable.menu_search));
        ActionItem infoItem = new ActionItem(ID_INFO, "Info", getResources().getDrawable(R.drawable.menu_info));
        ActionItem eraseItem = new ActionItem(ID_ERASE, "Clear", getResources().getDrawable(R.drawable.menu_eraser));
        ActionItem okItem = new ActionItem(ID_OK, "OK", getResources().getDrawable(R.drawable.menu_ok));

        prevItem.setSticky(true);
        nextItem.setSticky(true);

        final QuickAction quickAction = new QuickAction(this, 1);

        quickAction.addActionItem(nextItem);
        quickAction.addActionItem(prevItem);
        quickAction.addActionItem(searchItem);
        quickAction.addActionItem(infoItem);
        quickAction.addActionItem(eraseItem);
        quickAction.addActionItem(okItem);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The item is looked up by position in add order rather than by actionId, so
                // position 1 gives "Prev selected".
                ActionItem actionItem = quickAction.getActionItem(pos);
                String message = actionItem.getTitle() + " selected";

                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });

        quickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
            @Override
            public void onDismiss() {
                Toast.makeText(getApplicationContext(), "Dismissed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnCustomClick(View view, MotionEvent motionEvent) {
        // Dispatches by view id: btnBack toggles the drawer and btnHome opens the store listing
        // named by AppConst.NAME_STORE.
        if (view.getId() == R.id.btnBack) {

            toggleSlideMenu();

        } else if (view.getId() == R.id.btnHome) {
            UtilLib.getInstance().nextMyListAppOnGooglePlay(this, AppConst.NAME_STORE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checked whatever the requestCode, so any permission result with storage allowed
        // recreates the folders.
        if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            createHideFolder();
        }
    }

}
