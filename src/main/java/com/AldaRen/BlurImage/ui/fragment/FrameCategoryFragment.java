/*
 * Shows the photo frame categories in a list, or an ad area when there are none. newInstance
 * stores the activity, the category list and a listener directly on the instance. onCreateView
 * inflates the layout and binds the views. onViewCreated then shows either the list or the ad
 * area. A tapped category comes back through onItemClick and goes to the listener with
 * FRAME_CATEGORY_CLICK and its position.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.activity.PhotoFrameActivity;
import com.AldaRen.BlurImage.ui.adapter.FrameCategoryAdapter;
import com.AldaRen.BlurImage.ui.enums.Redirect;
import com.AldaRen.BlurImage.ui.interfaces.ICommunicateActivity;
import com.AldaRen.BlurImage.ui.interfaces.OnPhotoFrameItemClick;
import com.bazooka.networklibs.core.model.PhotoFrames;

import java.util.List;

public class FrameCategoryFragment extends BaseFragment implements OnPhotoFrameItemClick {

    private final String TAG = FrameCategoryFragment.class.getSimpleName();

    /**
     * Used as the context for the adapter; the ads listener also reads it for dp conversion.
     */
    PhotoFrameActivity photoFrameActivity;
    @BindView(R.id.layout_ads_category_empty)
    LinearLayout layoutAds;
    @BindView(R.id.list_frame_category)
    ListView mListCate;

    private List<PhotoFrames> arrData;
    private ICommunicateActivity mListener;

    /**
     * Fields are set on the instance, not in a Bundle, so they exist only on the object built
     * here.
     */
    public static FrameCategoryFragment newInstance(PhotoFrameActivity photoFrameActivity, List<PhotoFrames> arrData, ICommunicateActivity mListener) {
        FrameCategoryFragment fragment = new FrameCategoryFragment();
        fragment.arrData = arrData;
        fragment.mListener = mListener;
        fragment.photoFrameActivity = photoFrameActivity;

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty list hides the list view and shows the ad area instead, so exactly one
        // of the two is visible.
        if (arrData != null && arrData.size() > 0) {
            layoutAds.setVisibility(View.GONE);
            fillListCategory();
        } else {
            mListCate.setVisibility(View.GONE);
            layoutAds.setVisibility(View.VISIBLE);
        }
    }

    private void fillListCategory() {
        // The fragment is the adapter's click callback, so taps come back through onItemClick.
        FrameCategoryAdapter adapter = new FrameCategoryAdapter(photoFrameActivity, arrData, this);
        mListCate.setAdapter(adapter);
        mListCate.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(PhotoFrames frames, int position) {
        // A null category or a missing listener means the tap is dropped. The position is passed
        // on unchanged, 0-based.
        if (frames != null && mListener != null) {
            mListener.onPassDataToActivity(Redirect.FRAME_CATEGORY_CLICK, frames, position);
        }
    }
}
