/*
 * Builds the main menu screen of a MenuActivity: it binds the menu's views from the activity's
 * window, sizes them from the screen width and sends taps back to the activity. The static factory
 * creates one instance, and its constructor does all of the setup in a fixed order. Binding comes
 * first, because every later step reads the bound fields. Taps on the five menu rows reach
 * onClick, which calls into the activity or starts another screen, while taps on the two top icons
 * toggle the activity's slide menu. An ad container can be filled by loadAds and shown or hidden
 * through showMenuNativeAds.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.CustomLayoutAdvanced;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.libsticker.enums.SortTabIcon;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class MenuNative implements View.OnClickListener {
    /**
     * Each annotated field is filled by the binding class when ButterKnife.bind runs in the
     * constructor, so none of them can be read before that.
     */
    @BindView(R.id.linear_photo_blur)
    LinearLayout linearPickPhoto;
    @BindView(R.id.linear_photo_collage)
    LinearLayout linearPhotoCollage;
    @BindView(R.id.linear_photo_frames)
    LinearLayout linearPhotoFrames;
    @BindView(R.id.linear_my_gallery)
    LinearLayout linearGallery;
    @BindView(R.id.linear_rate_us)
    LinearLayout linearRateUs;
    @BindView(R.id.image_title)
    ImageView imageTitle;
    @BindView(R.id.image_extra_app)
    ImageView imageAppHot;
    @BindView(R.id.image_top_ad)
    ImageView imageMoreApp;
    @BindView(R.id.image_top)
    ImageView imageTop;
    @BindView(R.id.image_photo_collage)
    ImageView btnPhotoCollage;
    @BindView(R.id.image_photo_frame)
    ImageView btnPhotoFrame;
    @BindView(R.id.image_my_gallery)
    ImageView btnMyGallery;
    @BindView(R.id.image_rate_us)
    ImageView btnRateUs;
    @BindView(R.id.btn_pick_photo)
    ImageView btnPickPhoto;
    @BindView(R.id.root_button)
    LinearLayout rootButton;
    @BindView(R.id.layout_menu_ads)
    LinearLayout layoutAds;
    @BindView(R.id.layoutPhoto)
    FrameLayout layoutPhoto;


    /**
     * The owning activity; every navigation action, ad request and dp conversion goes through it.
     */
    private MenuActivity menuActivity;

    /**
     * Builds and fully sets up the menu in one call, so the activity's content view must already
     * be set, or the required-view lookups during binding throw.
     */
    public static MenuNative handlerMenuNative(MenuActivity menuActivity) {
        return new MenuNative(menuActivity);
    }

    private MenuNative(MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
        // Looks up each bound view under the decor view; a layout missing any of these ids fails
        // here with an IllegalStateException rather than later.
        ButterKnife.bind(this, this.menuActivity.getWindow().getDecorView());
        this.linearPickPhoto.setOnClickListener(this);
        this.linearPhotoCollage.setOnClickListener(this);
        this.linearPhotoFrames.setOnClickListener(this);
        this.linearGallery.setOnClickListener(this);
        this.linearRateUs.setOnClickListener(this);
        // One listener serves both top icons and dispatches on view id; any other id falls through
        // with no effect.
        OnCustomClickListener onCustomClick = new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View view, MotionEvent event) {
                switch (view.getId()) {
                    case R.id.image_extra_app:
                    case R.id.image_top_ad:
                        MenuNative.this.menuActivity.toggleSlideMenu();
                        break;
                }
            }
        };
        // Registered through the scale-on-touch helper instead of setOnClickListener, so these two
        // icons never reach onClick below.
        UtilLib.getInstance().setOnCustomTouchViewScale(imageAppHot, onCustomClick);
        UtilLib.getInstance().setOnCustomTouchViewScale(imageMoreApp, onCustomClick);
        // Every size below is a fraction of the screen width against a 720-pixel reference, with
        // the height kept to each image's aspect ratio; multiplying before dividing leaves integer
        // truncation to the final step.
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo();
        int pWidth = displayMetrics.widthPixels;
        // Example: on a 1080-pixel-wide screen the header is 1080 wide and 1080*436/720 = 654
        // tall.
        int pHeight = pWidth * 436 / 720;
        imageTop.getLayoutParams().width = pWidth;
        imageTop.getLayoutParams().height = pHeight;

        pWidth = displayMetrics.widthPixels * 624 / 720;
        // At 1080 px the title is 1080*624/720 = 936 wide and 936*123/624 = 184 tall, after 184.5
        // is truncated.
        pHeight = pWidth * 123 / 624;
        imageTitle.getLayoutParams().width = pWidth;
        imageTitle.getLayoutParams().height = pHeight;

        pWidth = displayMetrics.widthPixels * 80 / 720;
        // Both top icons share one size, which is 120 wide and 115 tall at 1080 px.
        pHeight = pWidth * 77 / 80;
        imageAppHot.getLayoutParams().width = pWidth;
        imageAppHot.getLayoutParams().height = pHeight;
        imageMoreApp.getLayoutParams().width = pWidth;
        imageMoreApp.getLayoutParams().height = pHeight;


        pWidth = displayMetrics.widthPixels * 104 / 720;
        pHeight = pWidth * 78 / 104;
        btnPickPhoto.getLayoutParams().width = pWidth;
        btnPickPhoto.getLayoutParams().height = pHeight;


        pWidth = displayMetrics.widthPixels * 82 / 720;
        // The four row icons are square, each 82/720 of the screen width, which is 123 px at 1080.
        pHeight = pWidth;
        btnPhotoCollage.getLayoutParams().width = pWidth;
        btnPhotoCollage.getLayoutParams().height = pHeight;
        btnPhotoFrame.getLayoutParams().width = pWidth;
        btnPhotoFrame.getLayoutParams().height = pHeight;
        btnMyGallery.getLayoutParams().width = pWidth;
        btnMyGallery.getLayoutParams().height = pHeight;
        btnRateUs.getLayoutParams().width = pWidth;
        btnRateUs.getLayoutParams().height = pHeight;

        imageMoreApp.setImageResource(R.drawable.trigger_top_ads);
        // The cast holds only if trigger_top_ads is an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable frameAnimation = (AnimationDrawable) imageMoreApp.getDrawable();
        // Cross-fades for 900 ms in and out between frames instead of switching abruptly.
        frameAnimation.setEnterFadeDuration(900);
        frameAnimation.setExitFadeDuration(900);
        frameAnimation.start();
    }

    /**
     * Picks the advanced ad format when the ad manager reports it and a banner otherwise, then
     * adds the ad to layoutAds; both paths pass the activity's main ad key.
     */
    private  void  loadAds(){
        if (AdManager.getInstance().isAdvanced() ) {
            AdSizeAdvanced adSize = AdSizeAdvanced.HEIGHT_300DP;
            AdManager.getInstance().createAdvancedAndAddView(menuActivity,layoutAds, CustomLayoutAdvanced.getAdMobView300dpForMenuLeftOrSave(menuActivity), CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(menuActivity), adSize, new OnAdsListener() {
                @Override
                public void OnLoaded() {
                    // Once an ad loads, layoutPhoto is resized to the ad's height converted from
                    // dp to pixels; a failed load or a closed ad leaves the layout unchanged.
                    int height = (int) ExtraUtils.convertDpToPixel(adSize.getValue(), menuActivity);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPhoto.getLayoutParams();
                    params.height = height;
                    layoutPhoto.setLayoutParams(params);
                }

                @Override
                public void OnLoadFail() {
                }

                @Override
                public void OnCloseAds() {

                }

            },menuActivity.keyManagerAdMain);

        }else{
            AdSizeBanner adSize = AdSizeBanner.HEIGHT_250DP;
            AdManager.getInstance().createBanner(menuActivity, layoutAds, adSize, new OnAdsListener() {
                @Override
                public void OnLoaded() {
                    int height = (int) ExtraUtils.convertDpToPixel(adSize.getValue(), menuActivity);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutPhoto.getLayoutParams();
                     params.height = height;
                    layoutPhoto.setLayoutParams(params);
                }

                @Override
                public void OnLoadFail() {

                }
                @Override
                public void OnCloseAds() {
                }

            },menuActivity.keyManagerAdMain);
        }
    }

    public void showMenuNativeAds(boolean isShow) {
        // INVISIBLE rather than GONE keeps the container's space in the layout, so hiding the ads
        // does not shift the rest of the menu.
        int visibility = View.INVISIBLE;
        if (isShow) {
            visibility = View.VISIBLE;
        }
        layoutAds.setVisibility(visibility);
    }

    /**
     * Replaces only the bottom margin and keeps the other three; the view's parent must use
     * LinearLayout parameters or the cast throws, and the change shows on the next layout pass.
     */
    private void setMargin(ImageView mImageView, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottom);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped row; only the five row layouts registered in the
        // constructor arrive here.
        switch (v.getId()) {
            case R.id.linear_photo_blur:
                menuActivity.nextPicImageForPhotoEditor(false, SortTabIcon.NONE);
                break;

            case R.id.linear_photo_collage:
                menuActivity.nextPicListImageForPhotoCollage();
                break;

            case R.id.linear_photo_frames:
                Intent photoFrame = new Intent(menuActivity, PhotoFrameActivity.class);
                // The request code identifies this launch when the result comes back to the
                // activity.
                menuActivity.startActivityForResult(photoFrame, RequestCode.PHOTO_FRAMES_SCREEN);
                break;

            case R.id.linear_my_gallery:
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // The gallery opens only when this check returns true; CODE_NEXT_MY_PHOTO
                        // identifies the permission request.
                        if (UtilLib.getInstance().isPermissionAllow(menuActivity, RequestCode.CODE_NEXT_MY_PHOTO, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            menuActivity.openMyPhoto();
                        }
                    }
                });

                break;

            case R.id.linear_rate_us:
                rateUs();
                break;
        }
    }

    private void rateUs() {
        // Opens the store detail page for the package name that matches this code's own package.
        UtilLib.getInstance().showDetailApp(menuActivity, "com.AldaRen.BlurImage");
    }

    private void getMore() {
        // Lists apps under the store name held in AppConst.
        UtilLib.getInstance().nextMyListAppOnGooglePlay(menuActivity, AppConst.NAME_STORE);
    }


}
