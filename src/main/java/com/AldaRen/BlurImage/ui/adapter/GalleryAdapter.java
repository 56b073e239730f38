/*
 * Adapts a list of files to a grid of square, centre-cropped thumbnails loaded with Glide. The
 * list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Grid of saved photos: one square thumbnail per file. getItem returns the File.
 */
public class GalleryAdapter extends BaseAdapter {
    private final Context context;
    private final List<File> files;

    public GalleryAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is always a SquareImageView made here, so the cast holds.
        ImageView imageView = convertView != null ? (ImageView) convertView : new SquareImageView(context);
        // Glide loads asynchronously and replaces any earlier request on a recycled view, so a
        // fast scroll does not leave a stale file showing.
        Glide.with(context).load(files.get(position)).centerCrop().into(imageView);
        return imageView;
    }

    /**
     * As tall as the grid column is wide.
     */
    static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
            setScaleType(ScaleType.CENTER_CROP);
            setPadding(2, 2, 2, 2);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec for both dimensions makes the height equal the width the grid
            // column gives.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
