/*
 * Reads the editor type from the intent and fills the square work area in one of three ways: one
 * photo with a blurred copy behind it, a grid of picked photos with the first one blurred behind
 * it, or a frame image over white. ListBackground calls the public methods to swap the background
 * for a preset colour, a downloaded image or a picked and blurred photo. mBackgroundFromPhoto
 * records which kind is shown, so a photo replaced by crop or effect either re-derives its blurred
 * background or keeps the chosen one. Save first checks the storage permission, then draws the
 * work area into a bitmap, writes it as a JPEG and opens SavedPhotoActivity.
 */
package com.AldaRen.BlurImage.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.AldaRen.BlurImage.AppConst;
import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.R;
import com.AldaRen.BlurImage.RequestCode;
import com.AldaRen.BlurImage.ui.components.ListBackground;
import com.AldaRen.BlurImage.ui.enums.BlurLevel;
import com.AldaRen.BlurImage.ui.enums.TypePhotoEditor;
import com.AldaRen.BlurImage.ui.statics.SCREEN;
import com.bazooka.networklibs.core.model.PhotoFrames;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;
import com.renrenix.FilterEffectsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

/**
 * The editor MenuActivity opens: one photo (PHOTO_EDITOR), a grid of photos (PHOTO_COLLAGE) or a
 * frame (PHOTO_FRAME), laid over a square work area whose background is a blurred photo, a colour
 * or an image chosen in ListBackground. Save writes the work area as a JPEG into the gallery folder.
 */
public class PhotoEditorActivity extends BaseActivity implements OnCustomClickListener {
    private static final String TAG = "PhotoEditorActivity";
    /** Longest side of decoded photos, and the square size used when the work area is not laid out. */
    private static final int MAX_SIDE = 1080;
    /** Width of the downscaled copy that is blurred; the ImageView scales it back up. */
    private static final int BLUR_WIDTH = 120;

    private View layoutTop;
    private FrameLayout workArea;
    private ImageView imageBackground, imagePhoto, imageFrame;
    private LinearLayout layoutCollage;

    private ListBackground listBackground;
    /**
     * A single instance, handed to ListBackground through getToolsTop.
     */
    private final ToolsTop toolsTop = new ToolsTop();

    /**
     * Used when the intent carries no type.
     */
    private TypePhotoEditor mType = TypePhotoEditor.PHOTO_EDITOR;
    private String mPhotoPath;
    private ArrayList<String> mListPick;
    /** While true the background is the blurred photo and follows it when crop or effect replace it. */
    private boolean mBackgroundFromPhoto;
    private BlurLevel mBlurLevel = BlurLevel.LEVEL_3;

    /** The editor's top bar, which ListBackground shows again when its panel closes. */
    public class ToolsTop {
        public void setVisibleLayoutTopPhotoEditor(int visibility) {
            layoutTop.setVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);

        layoutTop = findViewById(R.id.layout_top_photo_editor);
        workArea = (FrameLayout) findViewById(R.id.frame_work_area);
        imageBackground = (ImageView) findViewById(R.id.image_editor_background);
        imagePhoto = (ImageView) findViewById(R.id.image_editor_photo);
        imageFrame = (ImageView) findViewById(R.id.image_editor_frame);
        layoutCollage = (LinearLayout) findViewById(R.id.layout_editor_collage);
        TextView textTitle = (TextView) findViewById(R.id.text_editor_title);

        ViewGroup.LayoutParams lp = workArea.getLayoutParams();
        // The area is a square of the screen width, or of MAX_SIDE when SCREEN.width is 0 or less.
        lp.width = lp.height = SCREEN.width > 0 ? SCREEN.width : MAX_SIDE;

        int[] buttons = {R.id.btn_editor_back, R.id.btn_editor_save, R.id.btn_editor_background,
                R.id.btn_editor_crop, R.id.btn_editor_effect};
        for (int id : buttons)
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(findViewById(id), this);

        Intent intent = getIntent();
        if (intent.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR") != null)
            mType = (TypePhotoEditor) intent.getSerializableExtra("BUNDLE_KEY_TYPE_PHOTO_EDITOR");
        switch (mType) {
            case PHOTO_EDITOR:
                textTitle.setText(R.string.text_photo_blur);
                setPhoto(intent.getStringExtra("BUNDLE_KEY_PATH_FILE_EDITOR"));
                break;
            case PHOTO_COLLAGE:
                textTitle.setText(R.string.text_photo_collage);
                mListPick = intent.getStringArrayListExtra("BUNDLE_KEY_LIST_IMG_PICK");
                if (mListPick == null) mListPick = new ArrayList<>();
                // The grid style is capped by the number of picks. E.g. style 4 with 3 picks fills
                // 3 cells, and a missing style uses all picks.
                fillCollage(Math.min(intent.getIntExtra("BUNDLE_KEY_GRID_STYLE", mListPick.size()), mListPick.size()));
                break;
            case PHOTO_FRAME:
                PhotoFrames frames = (PhotoFrames) intent.getSerializableExtra("BUNDLE_KEY_FRAME_SELECTED");
                textTitle.setText(frames != null && frames.getName() != null ? frames.getName() : getString(R.string.text_photo_frames));
                // A null or unreadable frame path gives a null bitmap, and no frame is shown.
                imageFrame.setImageBitmap(decodeFile(intent.getStringExtra("BUNDLE_KEY_PATH_FILE_FRAME"), MAX_SIDE));
                setCollageBackgroundColor(Color.WHITE);
                break;
        }
        // Crop and effect act on the single photo only.
        if (mType != TypePhotoEditor.PHOTO_EDITOR) {
            findViewById(R.id.btn_editor_crop).setVisibility(View.GONE);
            findViewById(R.id.btn_editor_effect).setVisibility(View.GONE);
        }

        listBackground = new ListBackground(this);
    }

    // ---------------------------------------------------------------- content

    private void setPhoto(String path) {
        // Kept even when decoding fails, because crop and effect open this path.
        mPhotoPath = path;
        Bitmap bitmap = decodeFile(path, MAX_SIDE);
        imagePhoto.setImageBitmap(bitmap);
        // With a null bitmap, the previous background and flag stay as they were.
        if (bitmap != null) {
            mBackgroundFromPhoto = true;
            imageBackground.setImageBitmap(blur(bitmap, mBlurLevel));
        }
    }

    /** count cells in rows of ceil(sqrt(count)) columns; the last row's cells share its width. */
    private void fillCollage(int count) {
        layoutCollage.removeAllViews();
        if (count <= 0) return;
        // E.g. 5 photos give ceil(sqrt 5) = 3 columns, so rows of 3 and 2. Every row has weight 1,
        // so each row is half the height, and the 2 cells of the last row are each half its width.
        int columns = (int) Math.ceil(Math.sqrt(count));
        // 3dp on every side, so neighbouring cells are 6dp apart.
        int margin = (int) ExtraUtils.convertDpToPixel(3, this);
        // Decode cap per cell; e.g. 1080 / 3 = 360 px for three columns.
        int cellSide = MAX_SIDE / columns;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // i = 0 always starts a row, so row is never null when a cell is added.
            if (i % columns == 0) {
                row = new LinearLayout(this);
                layoutCollage.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            ImageView cell = new ImageView(this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bitmap = decodeFile(mListPick.get(i), cellSide);
            cell.setImageBitmap(bitmap);
            LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            cellLp.setMargins(margin, margin, margin, margin);
            row.addView(cell, cellLp);
            // Only cell 0 sets the blurred background; if its file is unreadable, no photo
            // background is set.
            if (i == 0 && bitmap != null) {
                mBackgroundFromPhoto = true;
                imageBackground.setImageBitmap(blur(bitmap, mBlurLevel));
            }
        }
    }

    private void setBackgroundImage(Bitmap bitmap) {
        // An image background is not tied to the photo, so replacePhoto keeps it.
        mBackgroundFromPhoto = false;
        imageBackground.setImageBitmap(bitmap);
    }

    // ---------------------------------------------------------------- called by ListBackground

    public void setCollageBackgroundColor(String colorHex) {
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse.
        setCollageBackgroundColor(Color.parseColor(colorHex));
    }

    public void setCollageBackgroundColor(int color) {
        mBackgroundFromPhoto = false;
        // The colour goes on the work area itself and shows because the image background is
        // cleared.
        workArea.setBackgroundColor(color);
        imageBackground.setImageDrawable(null);
    }

    /** isClickColor: a preset colour was tapped since the last image, so that colour is dropped. */
    public void downloadBackground(String url, final boolean isClickColor) {
        L.d(TAG, "downloadBackground " + url + " " + isClickColor);
        UtilLib.getInstance().showLoading(this);
        // The target size asks Glide for a bitmap that fits a MAX_SIDE square.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>(MAX_SIDE, MAX_SIDE) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The loading view is hidden on both success and failure, so it never stays up.
                UtilLib.getInstance().hideLoading();
                // Without a colour tap, the work area's colour stays behind the image.
                if (isClickColor) workArea.setBackgroundColor(Color.TRANSPARENT);
                setBackgroundImage(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                UtilLib.getInstance().hideLoading();
                L.e(TAG, "downloadBackground failed: " + e);
                // The network state at the moment of failure decides which message is shown.
                T.show(UtilLib.getInstance().haveNetworkConnection(PhotoEditorActivity.this)
                        ? R.string.error_save_image : R.string.message_not_connect_network);
            }
        });
    }

    public void nextPicListImageForListBackground() {
        Intent intent = new Intent(this, PickImageExtendsActivity.class);
        // A limit of 1 in both directions requests exactly one image, which comes back under
        // RequestCode.PICK_IMAGE.
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", 1);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
        intent.putExtra("KEY_ACTION", 1);
        startActivityForResult(intent, RequestCode.PICK_IMAGE);
    }

    public ToolsTop getToolsTop() {
        return toolsTop;
    }

    // ---------------------------------------------------------------- tools

    @Override
    public void OnCustomClick(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.btn_editor_back:
                onBackPressed();
                break;
            case R.id.btn_editor_save:
                // Without the permission, saving waits for onRequestPermissionsResult, which saves
                // once the permission is granted.
                if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    startSavePhoto();
                } else {
                    AppUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                }
                break;
            case R.id.btn_editor_background:
                // Opens the background panel and hides the top bar; ListBackground restores the
                // bar through ToolsTop.
                listBackground.setVisibleBorder(View.VISIBLE);
                toolsTop.setVisibleLayoutTopPhotoEditor(View.GONE);
                break;
            case R.id.btn_editor_crop:
                Intent crop = new Intent(this, CropActivity.class);
                // Passes the current photo as a file Uri; the cropped path comes back under
                // RequestCode.CROP.
                crop.putExtra(CropActivity.BUNDLE_KEY_URI_CROP, Uri.fromFile(new File(mPhotoPath)));
                startActivityForResult(crop, RequestCode.CROP);
                break;
            case R.id.btn_editor_effect:
                FilterEffectsActivity.startEffectActivityForResult(this, mPhotoPath, RequestCode.SAVE_EFFECT, TAG);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, and results with no data, change nothing.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case RequestCode.CROP:
                replacePhoto(data.getStringExtra("BUNDLE_KEY_PATH_FILE_CROP"));
                break;
            case RequestCode.SAVE_EFFECT:
                replacePhoto(data.getStringExtra(FilterEffectsActivity.KEY_PHOTO_APPLY_FILTER_PATH));
                break;
            case RequestCode.PICK_IMAGE:
                Bitmap picked = decodeFile(data.getStringExtra("KEY_PATH_IMAGE_RESULT"), MAX_SIDE);
                // Blurred like a photo background but set through setBackgroundImage, so the flag
                // is false and a later crop keeps this background.
                if (picked != null) setBackgroundImage(blur(picked, mBlurLevel));
                break;
        }
    }

    /** The new photo keeps a colour or image background; a photo background is blurred again from it. */
    private void replacePhoto(String path) {
        if (path == null) return;
        // Must be read before setPhoto, which sets the flag and replaces the background. E.g. with
        // a colour background the flag is false and keepBackground is true, so after setPhoto the
        // saved null drawable is put back and the colour still shows.
        boolean keepBackground = !mBackgroundFromPhoto;
        Drawable background = imageBackground.getDrawable();
        setPhoto(path);
        if (keepBackground) {
            mBackgroundFromPhoto = false;
            imageBackground.setImageDrawable(background);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RequestCode.SAVE_PHOTO) return;
        // Rechecks the permission itself instead of reading grantResults.
        if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startSavePhoto();
        } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.showRememberDialog(this);
        } else {
            AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry asks again with the same code, which comes back to this method.
                    AppUtils.requestPermission(PhotoEditorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RequestCode.SAVE_PHOTO);
                }
            });
        }
    }

    private void startSavePhoto() {
        // A width of 0 means the view has not been laid out yet, and Bitmap.createBitmap rejects a
        // 0 size.
        if (workArea.getWidth() == 0) {
            // Not laid out yet: lay it out at its square size so the picture is real.
            int size = SCREEN.width > 0 ? SCREEN.width : MAX_SIDE;
            int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
            workArea.measure(spec, spec);
            workArea.layout(0, 0, size, size);
        }
        // One bitmap pixel per work area pixel; on a 1080 px wide screen the file is 1080 x 1080.
        Bitmap bitmap = Bitmap.createBitmap(workArea.getWidth(), workArea.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so the white fill makes transparent areas save as white.
        canvas.drawColor(Color.WHITE);
        workArea.draw(canvas);

        ExtraUtils.createFolder(AppConst.PATH_FILE_SAVE_PHOTO);
        // Millisecond timestamp; Locale.US keeps the digits ASCII whatever the device language.
        String name = "Photo_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        String path = AppConst.PATH_FILE_SAVE_PHOTO + name;
        if (ExtraUtils.saveBitmapToJPG(bitmap, path)) {
            // Tells the gallery to reload its file list.
            PhotoGalleryActivity.FILE_CHANGED = true;
            Intent intent = new Intent(this, SavedPhotoActivity.class);
            intent.putExtra(SavedPhotoActivity.BUNDLE_KEY_PATH_FILE_SAVED, path);
            startActivity(intent);
        } else {
            T.show(R.string.error_save_image);
        }
    }

    @Override
    public void onBackPressed() {
        // ListBackground gets the back press first; when it reports the press as handled, the
        // editor stays open.
        if (listBackground != null && listBackground.onBackPressed()) return;
        super.onBackPressed();
    }

    // ---------------------------------------------------------------- bitmaps

    /** Decodes with a power-of-two sample so the longest side stays near maxSide; null if unreadable. */
    static Bitmap decodeFile(String path, int maxSide) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only: this fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Three box-blur passes over a BLUR_WIDTH wide copy; LEVEL_1..LEVEL_5 give radius 2..10. */
    private Bitmap blur(Bitmap source, BlurLevel level) {
        int w = BLUR_WIDTH;
        // Keeps the aspect ratio, never less than 1 row; e.g. a 1080 x 810 photo becomes 120 x 90.
        int h = Math.max(1, Math.round(w * source.getHeight() / (float) source.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = (level.ordinal() + 1) * 2;
        // Each pair of calls blurs rows, then columns. The first call writes temp transposed as h
        // x w, so the rows of the second call are the original columns, and the second call
        // transposes back into pixels. Three box passes approximate a Gaussian blur.
        for (int pass = 0; pass < 3; pass++) {
            boxBlurTranspose(pixels, temp, w, h, radius);
            boxBlurTranspose(temp, pixels, h, w, radius);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each row of in (w x h) with a sliding window and writes it transposed into out (h x w). */
    private static void boxBlurTranspose(int[] in, int[] out, int w, int h, int r) {
        // Window size; e.g. r = 2 averages 5 pixels.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w, a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Builds the window for x = 0. Indices below 0 clamp to the first pixel, so for r
                // = 2 it sums in[0] three times plus in[1] and in[2].
                int c = in[row + Math.min(Math.max(i, 0), w - 1)];
                // >>> shifts alpha down without sign extension, so 0xFF stays 255.
                a += c >>> 24; red += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            for (int x = 0; x < w; x++) {
                // Writes the average of the current window before sliding; index x * h + y is the
                // transposed position.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step: it adds the pixel entering at x + r + 1 and drops
                // the one leaving at x - r, both clamped so edge pixels repeat.
                int add = in[row + Math.min(x + r + 1, w - 1)], rem = in[row + Math.max(x - r, 0)];
                a += (add >>> 24) - (rem >>> 24);
                red += ((add >> 16) & 0xFF) - ((rem >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((rem >> 8) & 0xFF);
                b += (add & 0xFF) - (rem & 0xFF);
            }
        }
    }
}
