/*
 * Shows the frames of one category in a three-column grid. Each time the fragment becomes visible,
 * it asks the listener for the activity's current data. If that data is a PhotoFrames whose folder
 * differs from the one shown, it loads it into the grid. The adapter outlives the view and is
 * attached again in onViewCreated. A tapped frame goes to the listener with PHOTO_FRAME_ITEM_CLICK
 * and a 1-based position.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.activity.PhotoFrameActivity;
import com.AldaRen.BlurImage.ui.adapter.ListPhotoFramesAdapter;
import com.AldaRen.BlurImage.ui.enums.Redirect;
import com.AldaRen.BlurImage.ui.interfaces.ICommunicateActivity;
import com.bazooka.networklibs.core.model.PhotoFrames;

import mylibsutil.util.L;

public class ListFrameFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    PhotoFrameActivity photoFrameActivity;
    private static final String TAG = ListFrameFragment.class.getSimpleName();
    @BindView(R.id.grid_photo_Frames)
    GridView mGridFrames;
    @BindView(R.id.layout_ads_photo_frames)
    LinearLayout mLayoutAdMob;

    private ICommunicateActivity mListener;

    public static ListFrameFragment newInstance(PhotoFrameActivity photoFrameActivity, ICommunicateActivity listener) {
        ListFrameFragment fragment = new ListFrameFragment();
        fragment.mListener = listener;
        fragment.photoFrameActivity = photoFrameActivity;
        return fragment;
    }

    /**
     * Created on the first load and reused for later categories, so it can outlive the grid view.
     */
    private ListPhotoFramesAdapter mAdapter;

    /**
     * An empty string means no category has been loaded yet; otherwise it holds the folder of the
     * frames shown.
     */
    private String mCurrentCategory = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        L.d(TAG, "FRAGMENT VISIBLE: " + isVisibleToUser);

        // Loading happens only when the fragment turns visible. Becoming hidden keeps the grid as
        // it is.
        if (isVisibleToUser) {
            if (mListener != null) {
                Object object = mListener.getDataFromActivity();

                // instanceof is false for null, so anything that is not a PhotoFrames is ignored.
                if (object != null && object instanceof PhotoFrames) {

                    PhotoFrames items = (PhotoFrames) object;


                    String category = items.getFolder();
                    // Example: with "A" shown, returning with "A" does nothing, while "B" reloads.
                    // A null folder counts as changed and leaves the field null, so the next visit
                    // reloads again.
                    if (!TextUtils.isEmpty(mCurrentCategory)) {
                        // a category was shown before
                        if (!mCurrentCategory.equals(category)) {// reload only when another category was picked
                            mCurrentCategory = category;
                            fillGridViewStatus(items);
                        }
                    } else { // first category shown
                        mCurrentCategory = category;
                        fillGridViewStatus(items);
                    }
                }
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_frames, container, false);
        ButterKnife.bind(this, view);

        // Taps on grid cells go to this fragment's onItemClick.
        mGridFrames.setOnItemClickListener(this);
        // The column count is set in code after inflation.
        mGridFrames.setNumColumns(3);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view created again for this fragment gets the adapter that already holds the frames.
        if (mAdapter != null) {
            mGridFrames.setAdapter(mAdapter);
        }
    }

    /**
     * Ignores null input. The first call creates the adapter and attaches it. Later calls reuse
     * the adapter and refresh it with the new data.
     */
    private void fillGridViewStatus(PhotoFrames list) {
        if (list == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new ListPhotoFramesAdapter(photoFrameActivity);
            mAdapter.setData(list);
            mGridFrames.setAdapter(mAdapter);
        } else {
            // Scrolls to the top so a newly chosen category starts at its first frame.
            mGridFrames.smoothScrollToPosition(0);
            mAdapter.setData(list);
            // Tells the grid that the adapter's data was replaced so the cells redraw.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // select frame
        ListPhotoFramesAdapter adapter = (ListPhotoFramesAdapter) parent.getAdapter();
        if (mListener != null) {
            // Adds 1 to the 0-based grid index, so the first cell sends 1. The category list sends
            // its position unchanged.
            mListener.onPassDataToActivity(Redirect.PHOTO_FRAME_ITEM_CLICK, adapter.getItem(position),
                    (position + 1));
        }
    }
}
