/*
 * Connects MenuNative's annotated fields to their views and disconnects them again. The
 * constructor runs when MenuNative calls ButterKnife.bind; it looks up each id under the given
 * root view and stores the typed view in the matching field. unbind reverses this by clearing the
 * stored target and then setting each field to null. Both lists must stay in step with the field
 * annotations, since a field set here but not cleared in unbind keeps its view reachable.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.BlurImage.R;

public class MenuNative_ViewBinding implements Unbinder {
    /**
     * The bound instance; it becomes null after unbind, which is how a second unbind is detected.
     */
    private MenuNative target;

    @UiThread
    public MenuNative_ViewBinding(MenuNative target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent under source or the view is
        // not of the given class, and the quoted field name appears in that error message.
        target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layoutPhoto, "field 'layoutPhoto'", FrameLayout.class);
        target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_menu_ads, "field 'layoutAds'", LinearLayout.class);
        target.imageTop = Utils.findRequiredViewAsType(source, R.id.image_top, "field 'imageTop'", ImageView.class);
        target.btnPickPhoto = Utils.findRequiredViewAsType(source, R.id.btn_pick_photo, "field 'btnPickPhoto'", ImageView.class);
        target.btnPhotoCollage = Utils.findRequiredViewAsType(source, R.id.image_photo_collage, "field 'btnPhotoCollage'", ImageView.class);
        target.btnPhotoFrame = Utils.findRequiredViewAsType(source, R.id.image_photo_frame, "field 'btnPhotoFrame'", ImageView.class);
        target.btnMyGallery = Utils.findRequiredViewAsType(source, R.id.image_my_gallery, "field 'btnMyGallery'", ImageView.class);
        target.btnRateUs = Utils.findRequiredViewAsType(source, R.id.image_rate_us, "field 'btnRateUs'", ImageView.class);
        target.linearPickPhoto = Utils.findRequiredViewAsType(source, R.id.linear_photo_blur, "field 'linearPickPhoto'", LinearLayout.class);
        target.linearPhotoCollage = Utils.findRequiredViewAsType(source, R.id.linear_photo_collage, "field 'linearPhotoCollage'", LinearLayout.class);
        target.linearPhotoFrames = Utils.findRequiredViewAsType(source, R.id.linear_photo_frames, "field 'linearPhotoFrames'", LinearLayout.class);
        target.linearGallery = Utils.findRequiredViewAsType(source, R.id.linear_my_gallery, "field 'linearGallery'", LinearLayout.class);
        target.linearRateUs = Utils.findRequiredViewAsType(source, R.id.linear_rate_us, "field 'linearRateUs'", LinearLayout.class);
        target.rootButton = Utils.findRequiredViewAsType(source, R.id.root_button, "field 'rootButton'", LinearLayout.class);
        target.imageMoreApp = Utils.findRequiredViewAsType(source, R.id.image_top_ad, "field 'imageMoreApp'", ImageView.class);
        target.imageAppHot = Utils.findRequiredViewAsType(source, R.id.image_extra_app, "field 'imageAppHot'", ImageView.class);
        target.imageTitle = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'imageTitle'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MenuNative target = this.target;
        // Calling unbind twice is treated as a state error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so that the guard above trips on any repeated call.
        this.target = null;

        // Dropping the view references lets the view tree be released while the MenuNative object
        // lives on; any later use of its fields sees null.
        target.layoutPhoto = null;
        target.layoutAds = null;
        target.imageTop = null;
        target.btnPickPhoto = null;
        target.btnPhotoCollage = null;
        target.btnPhotoFrame = null;
        target.btnMyGallery = null;
        target.btnRateUs = null;
        target.linearPickPhoto = null;
        target.linearPhotoCollage = null;
        target.linearPhotoFrames = null;
        target.linearGallery = null;
        target.linearRateUs = null;
        target.rootButton = null;
        target.imageMoreApp = null;
        target.imageAppHot = null;
        target.imageTitle = null;
    }
}
