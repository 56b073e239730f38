/*
 * Shows the saved photos passed in by the gallery in a ViewPager, starting at the tapped one, and
 * lets the user delete the photo on screen. The activity owns a private copy of the list. The
 * adapter reads that list for the page count and tags each page with its File. After a delete,
 * getItemPosition matches those tags, so the pager drops the removed page and reindexes the rest.
 * A successful delete sets the static PhotoGalleryActivity.FILE_CHANGED flag, which the gallery
 * reads to reload its files.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.AldaRen.BlurImage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * One saved photo at a time, swiping through the gallery's list from the tapped one. Delete asks
 * first, removes the file, tells the gallery to reload and closes once no photo is left.
 */
public class PhotoDetailActivity extends BaseActivity implements OnCustomClickListener {
    private static final String TAG = "PhotoDetailActivity";

    private ViewPager mPager;
    private List<File> mPhotos;
    private PhotoPagerAdapter mAdapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        mPager = (ViewPager) findViewById(R.id.pager_photo_detail);

        Object list = getIntent().getSerializableExtra("LIST_PHOTO");
        // The list is copied, so removing a deleted photo never changes the caller's list. A
        // missing or non-List extra gives an empty list and a pager with no pages.
        mPhotos = list instanceof List ? new ArrayList<>((List<File>) list) : new ArrayList<File>();
        String selected = getIntent().getStringExtra("IMAGE_SELECTED");
        int start = 0;
        // Looks up the tapped path. If the path is missing or null, the pager opens at page 0; if
        // it appears twice, the last match wins.
        for (int i = 0; i < mPhotos.size(); i++) {
            if (mPhotos.get(i).getAbsolutePath().equals(selected)) start = i;
        }
        mAdapter = new PhotoPagerAdapter();
        mPager.setAdapter(mAdapter);
        // false jumps straight to the page without a scroll animation.
        mPager.setCurrentItem(start, false);

        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_detail_back), this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(R.id.btn_detail_delete), this);
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btn_detail_back:
                onBackPressed();
                break;
            case R.id.btn_detail_delete:
                // With no pages there is nothing to delete, and mPhotos.get would throw.
                if (mPhotos.isEmpty()) return;
                new AlertDialog.Builder(this)
                        .setMessage(R.string.screens_message_delete_photo)
                        .setPositiveButton(R.string.screens_text_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteCurrentPhoto();
                            }
                        })
                        .setNegativeButton(R.string.text_cancel, null)
                        .show();
                break;
        }
    }

    private void deleteCurrentPhoto() {
        int position = mPager.getCurrentItem();
        File file = mPhotos.get(position);
        // A file that is already gone counts as deleted: exists() is false, delete() is skipped,
        // and its entry is still removed below. Only a failed delete of an existing file stops
        // here, and the page stays.
        if (file.exists() && !file.delete()) {
            L.e(TAG, "cannot delete " + file);
            T.show(R.string.screens_message_delete_failed);
            return;
        }
        PhotoGalleryActivity.FILE_CHANGED = true;
        mPhotos.remove(position);
        if (mPhotos.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        // Keeps the index unless it fell off the end. E.g. deleting page 2 of 3 leaves 2 pages,
        // and min(2, 1) shows page 1.
        mPager.setCurrentItem(Math.min(position, mPhotos.size() - 1), false);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PhotoDetailActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tag is the File itself, which getItemPosition looks up in mPhotos.
            image.setTag(mPhotos.get(position));
            // Decoded at roughly 1080 px on its longest side at most; an unreadable file gives a
            // null bitmap and an empty page.
            image.setImageBitmap(PhotoEditorActivity.decodeFile(mPhotos.get(position).getAbsolutePath(), 1080));
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /** A page whose file was deleted goes; the others move to their new index. */
        @Override
        public int getItemPosition(Object object) {
            int index = mPhotos.indexOf(((View) object).getTag());
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
