/*
 * Feeds a list of PhotoFrames categories into a list view, one inflated row per category. getView
 * reuses each row's ViewHolder through the view tag. It loads the cover and icon from a fixed
 * remote path plus the item's file names, sets the name, and forwards row clicks to the listener
 * with the item and its position. The row's ad container is hidden except at position 1, and only
 * when more than two categories were given at construction. The adapter also owns one inflated ad
 * layout, which FrameCategoryAdLoadListener inserts into a row's container once an ad has loaded.
 */
package com.AldaRen.BlurImage.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.activity.PhotoFrameActivity;
import com.AldaRen.BlurImage.ui.interfaces.OnPhotoFrameItemClick;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.List;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class FrameCategoryAdapter extends BaseAdapter {
    private static final String TAG = "FrameCategoryAdapter";
    private OnPhotoFrameItemClick mListener;
    private List<PhotoFrames> arrData;
    /**
     * Captured once from the list size in the constructor and never updated here, while getCount
     * reads the live size. Categories added later therefore do not change the ad rule in getView.
     */
    private int sizeData = 0;
    PhotoFrameActivity photoFrameActivity;
    private boolean isStartLoadAdvanced = false;
    /**
     * A single instance shared by all rows; a view can sit in only one parent at a time.
     */
    LinearLayout layout_ad_advanced;

    public FrameCategoryAdapter(PhotoFrameActivity context, List<PhotoFrames> arrData, OnPhotoFrameItemClick mListener) {
        this.photoFrameActivity = context;
        this.mListener = mListener;
        this.arrData = arrData;
        this.sizeData = this.arrData.size();
        // Inflated with no parent, so it has no layout params until it is added to a container.
        this.layout_ad_advanced = (LinearLayout) View.inflate(context, R.layout.layout_ad_advanced, null);
    }

    @Override
    public int getCount() {
        return arrData.size();
    }

    @Override
    public PhotoFrames getItem(int i) {
        return arrData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row gets its holder created and stored in the tag once. Recycled rows skip this
        // and reuse the stored holder and its cover height.
        if (convertView == null) {
            convertView = LayoutInflater.from(photoFrameActivity).inflate(R.layout.item_frame_category, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            // The cover height scales with screen height at 181 per 1280 pixels, using integer
            // arithmetic. A 1920-pixel screen gives 1920 * 181 = 347520, and 347520 / 1280
            // truncates to 271.
            viewHolder.imageCover.getLayoutParams().height = ExtraUtils.getDisplayInfo().heightPixels * 181 / 1280;
            convertView.setTag(viewHolder);
        }
        final PhotoFrames item = arrData.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        displayFrame("http://203.0.113.10/App/PhotoEditor/PhotoFrames/Category_Icon/" + item.getCover(), holder.imageCover);
        displayFrame("http://203.0.113.10/App/PhotoEditor/PhotoFrames/Category_Icon/" + item.getIcon(), holder.imageIcon);
        holder.tvCateName.setText(item.getName());
        // A fresh listener is set on every bind, so the captured item and position always match
        // the row's current data.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item, position);
                }
            }
        });
        // With 3 or more categories, the row at position 1 calls haveNetworkConnection and leaves
        // its ad container's visibility unchanged. Every other row, and every row when there are 2
        // or fewer categories, has its container set to GONE.
        if (sizeData > 2) {
            if (position == 1) {
                UtilLib.getInstance().haveNetworkConnection(photoFrameActivity);
            } else {
                holder.layoutAds.setVisibility(View.GONE);
            }
        } else {
            holder.layoutAds.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Hands the URL and target view to ExtraUtils.displayImage, with the activity as context.
     */
    private void displayFrame(String url, ImageView imageView) {
        ExtraUtils.displayImage(photoFrameActivity, imageView, url);
    }

    /**
     * Holds a row's views once ButterKnife binds them in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.relative_root_item_photo_frame)
        RelativeLayout layoutRoot;
        @BindView(R.id.image_frame_cover)
        ImageView imageCover;
        @BindView(R.id.image_frame_icon)
        ImageView imageIcon;
        @BindView(R.id.text_category_name)
        TextView tvCateName;
        @BindView(R.id.layout_ads_category)
        LinearLayout layoutAds;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
