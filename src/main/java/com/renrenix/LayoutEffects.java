/*
 * Draws one selectable effect tile. Each tile decodes the screen's photo through a static cache,
 * so a strip of tiles decodes the file once. setImageAndFilter then tints that shared bitmap with
 * the effect's colour matrix, and setIndex ties the tile to its position in the lock list. A tap
 * goes either to the unlock listener or, after marking the tile selected, to the filter listener.
 * unlockEffectWithAds later clears the lock in memory and in preferences.
 */
package com.renrenix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AldaRen.TextOnPhoto.Filter.R;
import com.google.gson.Gson;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import mylibsutil.util.SharePrefUtils;

/**
 * One thumbnail of the effects strip: the screen's photo drawn through the effect's filter, its
 * title, a frame while selected and a mark while locked. A tap on an unlocked effect reports it to
 * OnClickFilter; a tap on a locked one asks OnClickUnlockEffect to unlock it.
 */
public class LayoutEffects extends LinearLayout {
    /**
     * The decoded thumbnail keeps its shorter side at this many pixels or more whenever the source
     * is that large.
     */
    private static final int THUMB_SOURCE_PX = 256;
    /** The decoded photo, shared by all thumbnails of the same file. */
    private static String thumbKey;
    /**
     * Static, so it outlives the view and is reused by every tile until the key changes.
     */
    private static Bitmap thumb;

    private final ImageView imageThumb;
    private final TextView textTitle;
    private final View viewSelected;
    private final View viewLock;
    private int index;
    private String title;
    private GPUImageFilter filter;
    private int defaultAdjust = -1;
    private UnLock unLock;
    private OnClickFilter clickListener;
    private OnClickUnlockEffect unlockListener;

    public interface OnClickFilter {
        void onFilterClick(String filterName, GPUImageFilter filter, int defaultFilterAdjust, int index);
    }

    /**
     * Lock state of one effect, kept as JSON inside ListLock.
     */
    public static class UnLock {
        public String name;
        public boolean isLock;

        public UnLock(String name, boolean isLock) {
            this.name = name;
            this.isLock = isLock;
        }
    }

    public LayoutEffects(Context context) {
        this(context, null);
    }

    public LayoutEffects(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_effects_item, this);
        imageThumb = findViewById(R.id.effects_thumb);
        textTitle = findViewById(R.id.effects_title);
        viewSelected = findViewById(R.id.effects_selected);
        viewLock = findViewById(R.id.effects_lock);
        imageThumb.setImageBitmap(loadThumb(context));
        setOnClickListener(v -> {
            // A tile without lock state counts as unlocked; both listeners must be set before the
            // first tap.
            if (unLock != null && unLock.isLock) {
                unlockListener.onUnlockClick(this);
            } else {
                showSelected(true);
                clickListener.onFilterClick(title, filter, defaultAdjust, index);
            }
        });
    }

    /**
     * The photo the effects screen was opened with (its path extra), decoded small once per file.
     */
    private static Bitmap loadThumb(Context context) {
        if (!(context instanceof Activity)) {
            return null;
        }
        String path = ((Activity) context).getIntent().getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH);
        if (path == null) {
            return null;
        }
        // Including lastModified makes an overwritten file at the same path decode again; a
        // missing file gives 0.
        String key = path + ":" + new File(path).lastModified();
        if (!key.equals(thumbKey)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Doubles the sample size while the next step still leaves the shorter side at 256 or
            // more. A 4000x3000 photo stops at 8, which decodes to about 500x375.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= THUMB_SOURCE_PX) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // A file that cannot be decoded leaves thumb null, and that null is cached under the
            // key too.
            thumb = BitmapFactory.decodeFile(path, options);
            thumbKey = key;
        }
        return thumb;
    }

    public void setListenerForUnlockAds(OnClickUnlockEffect listener) {
        unlockListener = listener;
    }

    public void setClickListener(OnClickFilter listener) {
        clickListener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setTitle(String title) {
        this.title = title;
        textTitle.setText(title);
    }

    /**
     * Gives the filter its default strength (-1: none) and shows the thumbnail through it.
     */
    public void setImageAndFilter(GPUImageFilter filter, int defaultAdjust) {
        this.filter = filter;
        this.defaultAdjust = defaultAdjust;
        if (defaultAdjust != -1) {
            // Adjusts the passed filter itself, so the object later sent to OnClickFilter already
            // carries the default strength.
            new GPUImageFilterTools.FilterAdjuster(filter).adjust(defaultAdjust);
        }
        // Tints only this ImageView; the shared bitmap stays untouched, so tiles can show
        // different effects.
        imageThumb.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
    }

    public void lockEffect(UnLock unLock) {
        this.unLock = unLock;
        // Must be called before the first tap on a locked effect, since the click handler and
        // unlockEffectWithAds read this object.
        viewLock.setVisibility(unLock.isLock ? VISIBLE : GONE);
    }

    public void showSelected(boolean selected) {
        viewSelected.setVisibility(selected ? VISIBLE : GONE);
    }

    /**
     * Unlocks this effect and saves the flag in the cached lock list, so it stays unlocked.
     */
    public void unlockEffectWithAds() {
        unLock.isLock = false;
        viewLock.setVisibility(GONE);
        // With no stored list, only this tile's flag and mark change.
        String json = SharePrefUtils.getString("EFFECTS_LOCK", "");
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            ListLock list = gson.fromJson(json, ListLock.class);
            // index must match the effect's position in the stored list; an index beyond it
            // throws.
            list.getLocks().get(index).isLock = false;
            SharePrefUtils.putString("EFFECTS_LOCK", gson.toJson(list));
        }
    }
}
