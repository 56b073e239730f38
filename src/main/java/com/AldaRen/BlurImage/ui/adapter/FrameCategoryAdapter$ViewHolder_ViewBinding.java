/*
 * Connects the five views of one frame-category row to a FrameCategoryAdapter.ViewHolder, and
 * clears them on unbind. Each lookup is by resource id under the row's root view, and it throws if
 * a view is missing or is another class.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.BlurImage.R;

public class FrameCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The row holder being filled. unbind sets it to null, so a repeat call can be detected.
   */
  private FrameCategoryAdapter.ViewHolder target;

  /**
   * Called with the inflated row view as source. The holder's fields are set only after this
   * returns.
   */
  @UiThread
  public FrameCategoryAdapter$ViewHolder_ViewBinding(FrameCategoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.relative_root_item_photo_frame, "field 'layoutRoot'", RelativeLayout.class);
    target.imageCover = Utils.findRequiredViewAsType(source, R.id.image_frame_cover, "field 'imageCover'", ImageView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_frame_icon, "field 'imageIcon'", ImageView.class);
    target.tvCateName = Utils.findRequiredViewAsType(source, R.id.text_category_name, "field 'tvCateName'", TextView.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads_category, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameCategoryAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, rather than clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRoot = null;
    target.imageCover = null;
    target.imageIcon = null;
    target.tvCateName = null;
    target.layoutAds = null;
  }
}
