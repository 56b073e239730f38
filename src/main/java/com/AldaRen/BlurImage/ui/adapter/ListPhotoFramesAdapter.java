/*
 * Builds a grid for the one frame category set through setData. The count comes from the category,
 * and each cell loads its frame image by position through ExtraUtils. Cells reuse GalleryAdapter's
 * square view but show the whole frame on a light grey background.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.AldaRen.BlurImage.ui.activity.PhotoFrameActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.Locale;

import mylibsutil.util.ExtraUtils;

/**
 * Grid of the frames of one category: cell i shows frame(i + 1).png from the category's folder on
 * the server. getItem returns the category itself; the tapped position tells the frames apart.
 */
public class ListPhotoFramesAdapter extends BaseAdapter {
    private final PhotoFrameActivity photoFrameActivity;
    private PhotoFrames category;

    public ListPhotoFramesAdapter(PhotoFrameActivity photoFrameActivity) {
        this.photoFrameActivity = photoFrameActivity;
    }

    /**
     * Only stores the category; the caller must call notifyDataSetChanged for the grid to refresh.
     */
    public void setData(PhotoFrames category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        // Zero cells before setData, which keeps getView from reading a null category.
        return category == null ? 0 : category.getFrameCount();
    }

    @Override
    public PhotoFrames getItem(int position) {
        return category;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new GalleryAdapter.SquareImageView(photoFrameActivity);
        // Overrides the square view's CENTER_CROP so the whole frame, edges included, stays
        // visible.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(0xFFEEEEEE);
        // Same URL as the download in PhotoFrameActivity.savePhotoFrameToTemp.
        String url = String.format(Locale.getDefault(), "http://203.0.113.10/App/PhotoEditor/PhotoFrames/%s/frame%d.png", category.getFolder(), position + 1);
        ExtraUtils.displayImage(photoFrameActivity, imageView, url);
        return imageView;
    }
}
