/*
 * Loads an image from a Uri into a CropView, downsampled so its longest side is at most 2048
 * pixels, and lets the user move and resize a crop window. The cut-out is then made on a
 * background thread. The fragment builds its CropView lazily in getCropView and returns that same
 * instance from every onCreateView, handing it the listener, the circular flag and the options.
 * CropActivity receives the fragment and its options object in onAttach and can later swap the
 * options through setCropImageViewOptions, which resets the window. The window is stored in bitmap
 * pixels; onDraw and onTouchEvent both convert through the same fit-to-view scale and centring
 * offsets.
 */
package com.AldaRen.BlurImage.ui.components.crop;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.AldaRen.BlurImage.ui.activity.CropActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import mylibsutil.util.L;

/**
 * Shows the image at a Uri in a CropView with the given preset's window shape, and hands itself
 * and its own fresh options to CropActivity when attached. Preset and Uri travel in the arguments
 * so the framework can re-create the fragment with the no-arg constructor.
 */
public class CropFragment extends Fragment {
    private static final String TAG = "CropFragment";
    private static final String ARG_PRESET = "ARG_PRESET";
    private static final String ARG_URI = "ARG_URI";
    /** Longest side of the decoded image; larger images are downsampled by powers of two. */
    private static final int MAX_SIDE = 2048;

    /**
     * Each fragment gets fresh options. This same object is handed to CropActivity in onAttach, so
     * the activity and the view start from one instance.
     */
    private CropImageViewOptions mOptions = new CropImageViewOptions();
    private OnCropListener mListener;
    private Context mContext;
    private CropView mCropView;

    public CropFragment() {
    }

    /**
     * onAttach overwrites the context and listener set here. A fragment re-created by the
     * framework goes through the no-arg constructor and gets them only in onAttach.
     */
    public CropFragment(CropActivity activity, CropPreset preset, Uri uri) {
        Bundle args = new Bundle();
        args.putString(ARG_PRESET, preset.name());
        args.putParcelable(ARG_URI, uri);
        setArguments(args);
        mContext = activity;
        mListener = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only a host that implements OnCropListener receives results. Otherwise the listener
        // keeps whatever the constructor set, possibly null, and crop results are dropped.
        if (context instanceof OnCropListener) {
            mListener = (OnCropListener) context;
            // A view that is already built keeps its old listener unless it is updated here.
            if (mCropView != null) mCropView.listener = mListener;
        }
        if (context instanceof CropActivity) {
            ((CropActivity) context).setCurrentFragment(this);
            ((CropActivity) context).setCurrentOptions(mOptions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CropView view = getCropView();
        // The same view instance is returned each time. It must be detached from a previous
        // container first, because adding a view that already has a parent throws
        // IllegalStateException.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /** The crop view, made (and its image decoded) on first use. */
    public CropView getCropView() {
        if (mCropView == null) {
            Bundle args = getArguments();
            // Needs mContext, so this must run after the activity constructor or after onAttach.
            mCropView = new CropView(mContext);
            mCropView.listener = mListener;
            // Any preset other than CIRCULAR, or missing arguments, gives a rectangular window.
            mCropView.circular = args != null && CropPreset.CIRCULAR.name().equals(args.getString(ARG_PRESET));
            mCropView.setOptions(mOptions);
            // setOptions and setImageBitmap both reset the window, and the first reset returns
            // early with no bitmap, so the window ends up centred at the options' ratio. Decoding
            // runs on the calling thread.
            mCropView.setImageBitmap(args == null ? null : decode(mContext, (Uri) args.getParcelable(ARG_URI)));
        }
        return mCropView;
    }

    public void setCropImageViewOptions(CropImageViewOptions options) {
        mOptions = options;
        if (mCropView != null) mCropView.setOptions(options);
    }

    /**
     * Decodes in two passes: bounds first, then pixels with a power-of-two sample size. Any
     * IOException or runtime failure is logged and returns null, which leaves the view empty.
     */
    private static Bitmap decode(Context context, Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = open(context, uri);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            in = open(context, uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            L.d(TAG, "decode failed > " + e.getMessage());
            return null;
        }
    }

    /**
     * A Uri with no scheme or a file scheme is read straight from its path; any other scheme goes
     * through the ContentResolver.
     */
    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return new FileInputStream(uri.getPath());
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null. Turning that into an IOException lets decode handle it
        // like any other read failure.
        if (in == null) throw new IOException("no stream for " + uri);
        return in;
    }

    /**
     * The image fitted into the view with a movable, resizable crop window. The window is kept in
     * bitmap coordinates, so cropping works even before the view is laid out; view coordinates
     * are used only to draw and to read touches.
     */
    public static class CropView extends View {
        /**
         * Drag states are set on ACTION_DOWN and cleared on UP or CANCEL.
         */
        private static final int NONE = 0, MOVE = 1, RESIZE = 2;

        /**
         * Set by the fragment and captured at the start of each asynchronous crop.
         */
        OnCropListener listener;
        /**
         * Selects oval dimming and outline when drawing, and an oval mask when cropping.
         */
        boolean circular;
        private Bitmap mBitmap;
        /**
         * Window in bitmap pixels, kept inside the bitmap by the move clamping and the resize
         * limits.
         */
        private final RectF mWindow = new RectF();
        /**
         * Fixed-ratio flag and ratio terms, copied from the options.
         */
        private boolean mFixed;
        private int mRatioX = 1, mRatioY = 1;

        private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        /**
         * Scratch rectangles in view pixels, recomputed on every draw and reused to avoid
         * allocation.
         */
        private final RectF mImageRect = new RectF(), mViewWindow = new RectF();

        private int mMode = NONE;
        /**
         * Which corner is being dragged; mFixX and mFixY hold the opposite corner, which stays put
         * during a resize, in bitmap pixels.
         */
        private boolean mRight, mBottom;
        /**
         * mLastX and mLastY hold the previous touch point in bitmap pixels and give each move its
         * delta.
         */
        private float mFixX, mFixY, mLastX, mLastY;

        public CropView(Context context) {
            super(context);
        }

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            resetWindow();
        }

        /**
         * Resets the window whenever the options change, so a window the user adjusted is lost. A
         * null aspectRatio fails when unboxed here.
         */
        void setOptions(CropImageViewOptions options) {
            mFixed = options.fixAspectRatio;
            mRatioX = options.aspectRatio.first;
            mRatioY = options.aspectRatio.second;
            resetWindow();
        }

        /** Rotates the image clockwise by degrees; the window is reset to fit the new image. */
        public void rotateImage(int degrees) {
            if (mBitmap == null) return;
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // Example: a 90-degree turn of a 400 x 300 bitmap gives a 300 x 400 one. The previous
            // bitmap is replaced, not recycled.
            setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true));
        }

        /** Cuts the window out of the full-size image off the main thread; the result goes to the listener. */
        public void getCroppedImageAsync() {
            // The bitmap, a copy of the window, the flag and the listener are captured on the
            // calling thread. Later touches or option changes therefore cannot alter a crop
            // already running.
            final Bitmap src = mBitmap;
            final RectF window = new RectF(mWindow);
            final boolean oval = circular;
            final OnCropListener l = listener;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap out = src == null ? null : crop(src, window, oval);
                    // Posted to the main looper, so the listener runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) l.OnCropComplete(out);
                        }
                    });
                }
            }).start();
        }

        private static Bitmap crop(Bitmap src, RectF window, boolean oval) {
            // Rounded to whole pixels, then clipped to the bitmap; a window lying entirely outside
            // it gives null.
            Rect r = new Rect(Math.round(window.left), Math.round(window.top), Math.round(window.right), Math.round(window.bottom));
            if (!r.intersect(0, 0, src.getWidth(), src.getHeight())) return null;
            Bitmap part = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
            if (!oval) return part;
            // The oval is drawn opaque first, then SRC_IN keeps image pixels only where the oval
            // covered, so the corners stay transparent.
            Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawOval(new RectF(0, 0, r.width(), r.height()), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(part, 0, 0, paint);
            return out;
        }

        /** Largest window of the fixed ratio, or the whole image when free, centred. */
        private void resetWindow() {
            if (mBitmap == null) return;
            float bw = mBitmap.getWidth(), bh = mBitmap.getHeight(), w = bw, h = bh;
            if (mFixed) {
                // bh is a float, so 16:9 does not truncate. Example: a 400 x 300 image at 16:9
                // gives w = min(400, 533.3) = 400 and h = min(300, 225) = 225, so the window is
                // (0, 37.5)-(400, 262.5).
                w = Math.min(bw, bh * mRatioX / mRatioY);
                h = Math.min(bh, w * mRatioY / mRatioX);
            }
            mWindow.set((bw - w) / 2, (bh - h) / 2, (bw + w) / 2, (bh + h) / 2);
            invalidate();
        }

        private float scale() {
            // Fit factor from bitmap to view; callers first check for a bitmap and a laid-out
            // view. Example: a 2000 x 1000 bitmap in a 1080 x 1500 view gives min(0.54, 1.5) =
            // 0.54.
            return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
        }

        private float dp(float v) {
            return v * getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return;
            // Centring offsets. With the numbers above, the image is drawn 1080 x 540 with ox = 0
            // and oy = 480.
            float s = scale(), ox = (getWidth() - mBitmap.getWidth() * s) / 2, oy = (getHeight() - mBitmap.getHeight() * s) / 2;
            mImageRect.set(ox, oy, ox + mBitmap.getWidth() * s, oy + mBitmap.getHeight() * s);
            mViewWindow.set(ox + mWindow.left * s, oy + mWindow.top * s, ox + mWindow.right * s, oy + mWindow.bottom * s);
            canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
            // Dims the image outside the window.
            mPath.reset();
            // With EVEN_ODD, the area inside both shapes is left unfilled, so only the image
            // outside the window gets the semi-transparent black below.
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(mImageRect, Path.Direction.CW);
            if (circular) mPath.addOval(mViewWindow, Path.Direction.CW);
            else mPath.addRect(mViewWindow, Path.Direction.CW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x99000000);
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(dp(1));
            // The rectangular border is drawn in both modes; the circular preset adds a thicker
            // oval inside it.
            canvas.drawRect(mViewWindow, mPaint);
            if (circular) {
                mPaint.setStrokeWidth(dp(2));
                canvas.drawOval(mViewWindow, mPaint);
            }
            // Corner handles for resizing.
            mPaint.setStyle(Paint.Style.FILL);
            float r = dp(5);
            for (int i = 0; i < 4; i++) {
                // i from 0 to 3 picks top-left, top-right, bottom-left and bottom-right; each
                // handle is a square 10dp across.
                float cx = i % 2 == 1 ? mViewWindow.right : mViewWindow.left, cy = i > 1 ? mViewWindow.bottom : mViewWindow.top;
                canvas.drawRect(cx - r, cy - r, cx + r, cy + r, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null || getWidth() == 0 || getHeight() == 0) return false;
            float s = scale();
            // Inverts the drawing mapping to get the touch in bitmap pixels, the same space as
            // mWindow.
            float x = (event.getX() - (getWidth() - mBitmap.getWidth() * s) / 2) / s;
            float y = (event.getY() - (getHeight() - mBitmap.getHeight() * s) / 2) / s;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A 24dp on-screen hit tolerance, converted to bitmap pixels so it feels the
                    // same size at any scale.
                    float t = dp(24) / s;
                    mMode = NONE;
                    // Corners are tried in order and the first within tolerance wins; the anchor
                    // is the diagonally opposite corner.
                    for (int i = 0; i < 4 && mMode == NONE; i++) {
                        boolean right = i % 2 == 1, bottom = i > 1;
                        float cx = right ? mWindow.right : mWindow.left, cy = bottom ? mWindow.bottom : mWindow.top;
                        if (Math.abs(x - cx) <= t && Math.abs(y - cy) <= t) {
                            mMode = RESIZE;
                            mRight = right;
                            mBottom = bottom;
                            mFixX = right ? mWindow.left : mWindow.right;
                            mFixY = bottom ? mWindow.top : mWindow.bottom;
                        }
                    }
                    // A touch inside the window but away from the corners moves it; anything else
                    // leaves the mode at NONE.
                    if (mMode == NONE && mWindow.contains(x, y)) mMode = MOVE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mMode == MOVE) {
                        // The step is clamped so the window can reach the bitmap edges but not
                        // cross them. For example, with left at 10, a drag of -30 moves only -10.
                        float dx = Math.max(-mWindow.left, Math.min(mBitmap.getWidth() - mWindow.right, x - mLastX));
                        float dy = Math.max(-mWindow.top, Math.min(mBitmap.getHeight() - mWindow.bottom, y - mLastY));
                        mWindow.offset(dx, dy);
                    } else if (mMode == RESIZE) {
                        // A minimum window side of 40dp on screen, expressed in bitmap pixels.
                        resize(x, y, dp(40) / s);
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMode = NONE;
                    break;
            }
            // Updated on every event, including ACTION_DOWN, so the first move is measured from
            // the down point.
            mLastX = x;
            mLastY = y;
            // Returning false on an ACTION_DOWN outside the window and handles leaves the gesture
            // to other views, and this view then gets none of its later events.
            return mMode != NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
        }

        /** Moves the dragged corner to (x, y) while the opposite corner stays, within the image. */
        private void resize(float x, float y, float min) {
            // maxW and maxH are the room from the anchor to the image edge in the drag direction.
            // w and h are the dragged distances; they turn negative if the corner crosses the
            // anchor and are then raised to the minimum.
            float maxW = mRight ? mBitmap.getWidth() - mFixX : mFixX, maxH = mBottom ? mBitmap.getHeight() - mFixY : mFixY;
            float w = mRight ? x - mFixX : mFixX - x, h = mBottom ? y - mFixY : mFixY - y;
            if (mFixed) {
                float ratio = (float) mRatioX / mRatioY;
                // With a fixed ratio, the larger of the dragged width and the width implied by the
                // dragged height wins, bounded below by the minimum side and above by the room.
                // Example at 1:1, with the anchor at (100, 100) and the bottom-right corner
                // dragged to (350, 220) in a 500 x 400 image: w = min(max(250, 120, 40), min(400,
                // 300)) = 250, and then h = 250.
                w = Math.min(Math.max(Math.max(w, h * ratio), Math.max(min, min * ratio)), Math.min(maxW, maxH * ratio));
                h = Math.min(maxH, w / ratio);
            } else {
                // Free mode clamps each side on its own, between the minimum and the room.
                w = Math.min(maxW, Math.max(min, w));
                h = Math.min(maxH, Math.max(min, h));
            }
            // Each edge on the anchor's side stays at the anchor; the opposite edge lies w or h
            // away from it.
            mWindow.set(mRight ? mFixX : mFixX - w, mBottom ? mFixY : mFixY - h, mRight ? mFixX + w : mFixX, mBottom ? mFixY + h : mFixY);
        }
    }
}
