/*
 * Drives the photo editor's background panel, which has a horizontal strip of solid colors and a
 * horizontal strip of downloadable background images, both sized from the screen height. On
 * construction it binds the panel views from the editor activity and lays out the strips. It then
 * fills the color strip from a fixed color table and loads the background list, either from a JSON
 * string kept in shared preferences or from a web request. When a cache exists, a remote-config
 * fetch raced against a timeout decides whether the cached list is still current; the two sides
 * share the timeout and isCompleted flags so that only one of them proceeds. Clicks from both
 * adapters come back to onItemClicked, which forwards colors, picker requests and background URLs
 * to the editor activity.
 */
package com.AldaRen.BlurImage.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.ui.activity.PhotoEditorActivity;
import com.AldaRen.BlurImage.ui.statics.SCREEN;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.AldaRen.BlurImage.FirebaseConstants;
import com.bazooka.networklibs.core.model.Background;
import com.bazooka.networklibs.core.model.ListPhotoBackground;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnRecyclerClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Receives row clicks from both adapters through OnRecyclerClickListener, and taps on the panel
 * buttons through OnCustomClickListener.
 */
public class ListBackground implements OnRecyclerClickListener, OnCustomClickListener {
    /**
     * Share of the screen height, in percent, given to the container that holds both strips.
     */
    private static final float PERCENT_HEIGHT_LIST_BACKGROUND = 16;
    private static final String TAG = "ListBackground";
    /**
     * Joins host, folder and file name with no separator, so the folder values must carry their
     * own slashes; for example, the parts "h/", "bg/" and "a.jpg" give "h/bg/a.jpg".
     */
    private static final String FORMAT_URL = "%s%s%s";

    // ----------------------------------------------------------------

    @BindView(R.id.image_bkg_cancel)
    ImageView backgroundCancel;
    @BindView(R.id.image_bkg_apply)
    ImageView backgroundApply;

    @BindView(R.id.layout_background)
    RelativeLayout layoutBackground;
    @BindView(R.id.linear_container_bkg)
    LinearLayout linearContainer;

    @BindView(R.id.recycle_list_bkg)
    RecyclerView mListBkg;
    @BindView(R.id.recycle_list_color)
    RecyclerView mListColor;

    @BindView(R.id.text_reload_bkg)
    TextView textReload;
    @BindView(R.id.progress_loading_bkg)
    ProgressBar progressLoading;

    // ----------------------------------------------------------------

    private int listViewHeight = 0;

    /**
     * Starting color for the picker dialog and the last color chosen in it; opaque black by
     * default.
     */
    private int colorBackgroundCollage = 0xFF000000;

    private PhotoEditorActivity photoEditorActivity;
    private ListPhotoBackground mDataBkg;

    /**
     * Set when a solid color is picked, and consumed by the next background-image click, which
     * passes it to downloadBackground.
     */
    private boolean isClickColor = false;

    private ColorPickerDialog mColorPickerDialog;

    //Firebase for load config List Background
    private FirebaseUtils firebaseUtils;
    private TimeoutUtils timeoutUtils;
    /**
     * Shared with the timeout runnable and ListBackgroundConfigListener: the runnable checks
     * isCompleted and the listener checks timeout, so whichever finishes second stands down.
     */
    boolean timeout = false;
    boolean isCompleted = false;

    // ----------------------------------------------------------------

    public ListBackground(PhotoEditorActivity editorActivity) {
        this.photoEditorActivity = editorActivity;
        timeoutUtils = TimeoutUtils.newInstance();

        // Order matters here: the views must be bound before init touches them, and init must
        // compute listViewHeight before loadColor hands it to the color adapter as the cell width.
        ButterKnife.bind(this, editorActivity);

        init();
        loadColor();
        loadListBackground();
    }

    private void init() {

        // INVISIBLE rather than GONE, so the reload text keeps its place in the layout.
        showReload(false);

        // Swallow clicks so they don't reach views underneath
        layoutBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Taps on cancel, apply and reload arrive in OnCustomClick.
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(backgroundCancel, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(backgroundApply, this);
        UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(textReload, this);

        // Example: a 1920-pixel-tall screen gives 1920 / 100 * 16 = 307.2, truncated to 307 for
        // the container, and each strip cell gets half of that, 153.
        int containerListHeight = (int) ((SCREEN.height / 100f) * PERCENT_HEIGHT_LIST_BACKGROUND);
        linearContainer.getLayoutParams().height = containerListHeight;
        this.listViewHeight = containerListHeight / 2;

        LinearLayoutManager llmColor = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
        mListColor.setHasFixedSize(true);
        mListColor.setLayoutManager(llmColor);

        LinearLayoutManager llmBkg;
        llmBkg = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
        mListBkg.setHasFixedSize(true);
        mListBkg.setLayoutManager(llmBkg);
    }

    private void loadColor() {
        // The color strip needs no loading, because its adapter reads the fixed table in AppConst
        // directly.
        final ListColorAdapter mColorAdapter = new ListColorAdapter(photoEditorActivity);
        mColorAdapter.setListener(this);
        mColorAdapter.setColumnWidth(listViewHeight);
        mListColor.setAdapter(mColorAdapter);
    }

    /**
     * Chooses how to get the background list. With no cached JSON and a connection, it resets the
     * stored reload marker to 1, the default that getLastCached returns, and requests from the
     * server. With no cache and no connection, loadDataFromCache shows the reload prompt. With a
     * cache, the remote-config check decides. The reload button also reruns this method.
     */
    final void loadListBackground() {
        String cache = getBackgroundDataCached();
        if (ExtraUtils.isBlank(cache)) {
            //No cache >>> check network connect
            if (UtilLib.getInstance().haveNetworkConnection(photoEditorActivity)) {
                cachedReloadBackground(1);
                requestListBackground();
            } else {
                loadDataFromCache();
            }
        } else {
            checkFireBase();
        }
    }

    // ----------------------------------------------------------------

    private void checkFireBase() {
        // Both flags are reset on every check, so the previous round's result cannot short-circuit
        // this one.
        timeout = false;
        isCompleted = false;

        L.d("ListBackground", "LAST CHANGED: " + getLastCached());
        // If this fires before the config listener has set isCompleted, it marks the round as
        // timed out and falls back to the cached list; the listener then ignores its late result.
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                if (!isCompleted) {
                    timeout = true;
                    L.d("ListBackground", "TIMES OUT");
                    loadDataFromCache();
                } else {
                    timeout = false;
                }
            }
        });
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // An expiration of 0 asks for fresh values on each fetch. The listener receives the marker
        // as read now, before the fetch, to compare against the remote value.
        config.setDefaults(FirebaseConstants.getDefaultValues());
        config.fetch(0).addOnCompleteListener(new ListBackgroundConfigListener(this, config, getLastCached()));
    }

    // check time reload API list photo
    private int getLastCached() {
        // Returns 1 when nothing has been stored yet.
        return SharePrefUtils.getInt("RELOAD_LIST_BACKGROUND", 1);
    }

    /**
     * Stores the reload marker; ListBackgroundConfigListener calls this with the remote value
     * before requesting a new list.
     */
    final void cachedReloadBackground(int newTime) {
        SharePrefUtils.putInt("RELOAD_LIST_BACKGROUND", newTime);
    }

    // ----------------------------------------------------------------

    final void loadDataFromCache() {
        // When nothing is cached, this requests from the server if a connection exists, and shows
        // the reload prompt only when there is neither; the toast appears only while the panel is
        // on screen.
        String dataCached = getBackgroundDataCached();
        if (ExtraUtils.isBlank(dataCached)) {
            //Not cached
            if (UtilLib.getInstance().haveNetworkConnection(photoEditorActivity)) {
                requestListBackground();
            } else {
                if (layoutBackground.isShown())
                    T.show(R.string.message_not_connect_network);
                showReload(true);
            }
        } else {
            L.d(TAG, "LOAD [PHOTO FRAMES] FROM CACHED");
            showLoading();
            // The cached JSON holds the server list as received, without the header row, which
            // fillListBackground inserts again.
            mDataBkg = new Gson().fromJson(dataCached, ListPhotoBackground.class);
            fillListBackground();
            hideLoading();
        }
    }

    private void cacheBackgroundData(String data) {
        SharePrefUtils.putString("CACHE_LIST_BACKGROUND", data);
    }

    private String getBackgroundDataCached() {
        return SharePrefUtils.getString("CACHE_LIST_BACKGROUND", "");
    }

    private void showLoading() {
        progressLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressLoading.setVisibility(View.GONE);
    }

    /**
     * Requests the list for the current locale in lower case. On success the list is cached as
     * JSON before fillListBackground inserts the header row, so the stored copy never contains it.
     * On failure a cached copy is used if present; otherwise the reload prompt appears.
     */
    final void requestListBackground() {
        L.d(TAG, "loadListBackground STARTING...");
        showLoading();
        photoEditorActivity.getWebService()
                .getListBackground("App/PhotoEditor/Background/ListPhotoBackground.php", AppUtils.getCurrentLocale().toLowerCase())
                .enqueue(new NetworkCallback<NetResponse<ListPhotoBackground>>() {
                    @Override
                    public void onSuccess(NetResponse<ListPhotoBackground> response) {
                        UtilLib.getInstance().hideLoading();

                        mDataBkg = response.getData();

                        String dataAsJson = new Gson().toJson(mDataBkg);

                        cacheBackgroundData(dataAsJson);
                        fillListBackground();

                        hideLoading();
                    }

                    @Override
                    public void onFailed(NetworkError e) {
                        L.d(TAG, "loadListBackground failed > " + e.getMessage());
                        String cache = getBackgroundDataCached();
                        if (!TextUtils.isEmpty(cache)) {
                            L.d(TAG, "LOAD PHOTO BACKGROUND FROM CACHED");
                            mDataBkg = new Gson().fromJson(cache, ListPhotoBackground.class);
                            fillListBackground();
                        } else {
                            showReload(true);
                            if (layoutBackground.isShown())
                                T.show(R.string.message_not_connect_network);
                        }
                        hideLoading();
                    }
                });
    }

    private void fillListBackground() {
        // Does nothing when no list was parsed, leaving the previous adapter and the reload state
        // unchanged.
        if (mDataBkg != null) {
            //Add row header for click edit background captured
            Background header = new Background();
            header.setHeader(true);
            // The header item at position 0 becomes the first cell, which ListBackgroundAdapter
            // draws as the blur button and onItemClicked treats as a request for the next picture.
            mDataBkg.getListBackground().add(0, header);

            showReload(false);
            // A new adapter is created on each fill, replacing any earlier one.
            final ListBackgroundAdapter mBkgAdapter = new ListBackgroundAdapter(photoEditorActivity, mDataBkg);
            mBkgAdapter.setListener(this);
            mBkgAdapter.setColumnWidth(listViewHeight);
            mListBkg.setAdapter(mBkgAdapter);
        }
    }

    private void showReload(boolean show) {
        textReload.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    // ----------------------------------------------------------------

    @Override
    public void onItemClicked(int position, View view, Object object) {
        // ListColorAdapter sends strings: either "header" for the picker cell or a color already
        // prefixed with '#', such as "#FF0000". Any other object is cast to Background, as
        // ListBackgroundAdapter sends.
        if (object instanceof String) {//COLOR
            String color = (String) object;
            if (color.equals("header")) {
                showDialogSelectColor();
            } else {
                isClickColor = true;
                photoEditorActivity.setCollageBackgroundColor(color);
                L.d(TAG, "COLOR: " + color);
            }
        } else {// BACKGROUND
            Background item = (Background) object;
            if (item.isHeader()) {
                photoEditorActivity.nextPicListImageForListBackground();
            } else {
                // The flag is read and reset in one step, so a picked color affects only the first
                // background chosen after it.
                boolean clickedColor = isClickColor;
                isClickColor = false;

                // The full image URL uses the list's root folder, while the adapter's thumbnails
                // use the thumb folder.
                String fullPath = String.format(Locale.getDefault(), FORMAT_URL, "http://203.0.113.10/", mDataBkg.getRootFolder(), item.getFileName());
                photoEditorActivity.downloadBackground(fullPath, clickedColor);

                L.d(TAG, "Full path: " + fullPath);
            }
        }
    }

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        // Cancel and apply both just close the panel and restore the editor's top tools; reload
        // reruns the whole loading decision.
        switch (view.getId()) {
            case R.id.image_bkg_cancel:
                borderCancel();
                break;
            case R.id.image_bkg_apply:
                borderCancel();
                break;
            case R.id.text_reload_bkg:
                loadListBackground();
                break;
        }
    }

    /**
     * Hides the panel and shows the editor's top toolbar again; the buttons and the back handler
     * both use it.
     */
    private void borderCancel() {
        setVisibleBorder(View.GONE);
        photoEditorActivity.getToolsTop().setVisibleLayoutTopPhotoEditor(View.VISIBLE);
    }

    /**
     * The dialog is created on first use and kept. Each color change updates
     * colorBackgroundCollage and applies it to the collage at once, as an int rather than the hex
     * string the color strip sends.
     */
    private void showDialogSelectColor() {
        if (mColorPickerDialog == null) {
            mColorPickerDialog = new ColorPickerDialog(photoEditorActivity, colorBackgroundCollage);
            mColorPickerDialog.setAlphaSliderVisible(true);
            mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    colorBackgroundCollage = color;
                    photoEditorActivity.setCollageBackgroundColor(colorBackgroundCollage);
                }
            });
        }
        if (mColorPickerDialog != null)
            mColorPickerDialog.show();
    }

    // ----------------------------------------------------------------

    public boolean onBackPressed() {
        // Returns true when the open panel used the back press to close itself, and false so the
        // caller can handle the press otherwise.
        if (layoutBackground.isShown()) {
            borderCancel();
            return true;
        }
        return false;
    }

    /**
     * Takes a View visibility constant and returns at once if the panel already has it, so a
     * repeated show does not replay the fade-in. The change runs through UtilLib's handlerDoWork,
     * and only showing is animated.
     */
    public void setVisibleBorder(final int Visible) {
        if (layoutBackground.getVisibility() == Visible) return;
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                layoutBackground.setVisibility(Visible);
                if (Visible == View.VISIBLE) {
                    Animation animationFading = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                    layoutBackground.startAnimation(animationFading);
                }
            }
        });
    }

    // ----------------------------------------------------------------

    static class ListColorAdapter extends RecyclerView.Adapter<ListColorAdapter.ViewHolder> {
        /**
         * Items are the entries of AppConst.COLLAGE_COLOR_BKG, and clicks go to the listener.
         */
        private Context mContext;
        private OnRecyclerClickListener mListener;
        private int mColumnWidth = 0;

        ListColorAdapter(Context context) {
            this.mContext = context;
        }

        void setListener(OnRecyclerClickListener listener) {
            this.mListener = listener;
        }

        void setColumnWidth(int width) {
            this.mColumnWidth = width;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_background_color, parent, false);
            // setColumnWidth() must be called before the first layout, otherwise cells get size 0.
            view.getLayoutParams().width = mColumnWidth;
            view.getLayoutParams().height = mColumnWidth;
            return new ViewHolder(view);
        }

        /**
         * Position and object are captured at bind time; the click is dropped if no listener is
         * set.
         */
        private OnCustomClickListener getClick(final int position, final Object object) {
            return new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View v, MotionEvent event) {
                    if (mListener != null) {
                        mListener.onItemClicked(position, v, object);
                    }
                }
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int p = holder.getAdapterPosition();

            // Entries are hex digits without '#', apart from the "header" entry; for example,
            // "FF0000" is drawn as "#FF0000". Color.parseColor throws IllegalArgumentException for
            // any entry it cannot parse.
            final String item = AppConst.COLLAGE_COLOR_BKG[p];
            if (item.equals("header")) { // Add icon to open dialog colorpicker
                holder.viewColor.setBackgroundResource(R.drawable.btn_choose_color_background);
                // The picker cell reports the raw "header" string, which onItemClicked maps to the
                // color dialog.
                UtilLib.getInstance().setOnCustomTouchViewScale(holder.viewColor, getClick(p, item));
            } else {
                String colorHex = "#" + AppConst.COLLAGE_COLOR_BKG[p];
                holder.viewColor.setBackgroundColor(Color.parseColor(colorHex));
                // Color cells report the '#'-prefixed form, ready for setCollageBackgroundColor.
                UtilLib.getInstance().setOnCustomTouchViewScale(holder.viewColor, getClick(p, colorHex));
            }
        }

        @Override
        public int getItemCount() {
            return AppConst.COLLAGE_COLOR_BKG.length;
        }

        /**
         * Holds the swatch view, bound by ButterKnife from the inflated row.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.view_color)
            View viewColor;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adapter for the background strip, over the list inside a ListPhotoBackground; item 0 is the
     * header row that fillListBackground inserts.
     */
    static class ListBackgroundAdapter extends RecyclerView.Adapter<ListBackgroundAdapter.Holder> {
        private List<Background> arrData;
        private Context mContext;
        private OnRecyclerClickListener mListener;
        private int mColumnWidth = 0;
        private Animation anim;

        private ListPhotoBackground listBkg;

        ListBackgroundAdapter(Context context, ListPhotoBackground listBackground) {
            this.mContext = context;
            this.listBkg = listBackground;
            this.arrData = this.listBkg.getListBackground();
            anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_lib_sticker);
        }

        void setColumnWidth(int width) {
            this.mColumnWidth = width;
        }

        void setListener(OnRecyclerClickListener listener) {
            this.mListener = listener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_background, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Every cell is a square of mColumnWidth, so setColumnWidth must be called before the
            // first layout, or cells get size 0.
            layoutParams.width = mColumnWidth;
            layoutParams.height = mColumnWidth;
            view.setLayoutParams(layoutParams);
            return new Holder(view);
        }

        /**
         * Works like the color adapter's version: it captures position and item at bind time and
         * does nothing without a listener.
         */
        private OnCustomClickListener getClick(final int position, final Object object) {
            return new OnCustomClickListener() {
                @Override
                public void OnCustomClick(View v, MotionEvent event) {
                    if (mListener != null) {
                        mListener.onItemClicked(position, v, object);
                    }
                }
            };
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final int pos = holder.getAdapterPosition();
            Background item = this.arrData.get(pos);
            // The header cell shows the local blur-button drawable; onItemClicked routes its
            // clicks to the next-picture action.
            if (item.isHeader()) {
                holder.imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                UtilLib.getInstance().setOnCustomTouchViewScale(holder.imgBackground, getClick(pos, item));
                Glide.with(mContext).load(R.drawable.btn_blur_background).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.anim_fade_in).into(holder.imgBackground);
            } else {
                String linkRoot = listBkg.getThumbFolder();
                // The thumbnail URL is built from the fixed host, the thumb folder and the file
                // name.
                String thumbFullPath = String.format(Locale.getDefault(), FORMAT_URL, "http://203.0.113.10/", linkRoot, item.getFileName());

                UtilLib.getInstance().setOnCustomTouchViewScale(holder.imgBackground, getClick(pos, item));
                ExtraUtils.displayImage(mContext, holder.imgBackground, thumbFullPath, R.drawable.no_image_list_background, R.drawable.no_image_list_background);
            }
        }

        @Override
        public int getItemCount() {
            return arrData.size();
        }

        /**
         * Holds the image view for one background cell.
         */
        static class Holder extends RecyclerView.ViewHolder {
            @BindView(R.id.image_background)
            ImageView imgBackground;

            Holder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
