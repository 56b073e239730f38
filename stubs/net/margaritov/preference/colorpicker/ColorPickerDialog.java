// Stands in for the colour picker library's dialog: a saturation/value square, a hue strip and (when
// setAlphaSliderVisible(true)) an alpha strip drawn in code; "OK" reports the colour and closes the dialog.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final float[] hsv = new float[3];
    private int alpha;
    private boolean alphaSliderVisible;
    private OnColorChangedListener listener;
    private final PickerView picker;
    private final View newPanel;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Color.colorToHSV(initialColor, hsv);
        alpha = Color.alpha(initialColor);
        float d = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * d);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        picker = new PickerView(context, d);
        root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setPadding(0, pad, 0, 0);
        View oldPanel = new View(context);
        oldPanel.setBackgroundColor(initialColor);
        newPanel = new View(context);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onColorChanged(getColor());
                dismiss();
            }
        });
        row.addView(oldPanel, new LinearLayout.LayoutParams(0, (int) (40 * d), 1));
        row.addView(newPanel, new LinearLayout.LayoutParams(0, (int) (40 * d), 1));
        row.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(row);
        setContentView(root);
        colorChanged();
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        picker.requestLayout();
        colorChanged();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int getColor() {
        return Color.HSVToColor(alphaSliderVisible ? alpha : 255, hsv);
    }

    private void colorChanged() {
        newPanel.setBackgroundColor(getColor());
        picker.invalidate();
    }

    private class PickerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF sv = new RectF(), hue = new RectF(), alphaStrip = new RectF();
        private final float strip, gap;
        private int area;

        PickerView(Context context, float d) {
            super(context);
            strip = 28 * d;
            gap = 10 * d;
            marker.setStyle(Paint.Style.STROKE);
            marker.setStrokeWidth(2 * d);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = resolveSize((int) (strip * 10), widthMeasureSpec);
            float side = Math.max(w - strip - gap, strip);
            setMeasuredDimension(w, resolveSize((int) (side + (alphaSliderVisible ? gap + strip : 0)), heightMeasureSpec));
        }

        private void layoutRects() {
            float side = Math.min(getWidth() - strip - gap, getHeight() - (alphaSliderVisible ? gap + strip : 0));
            sv.set(0, 0, side, side);
            hue.set(side + gap, 0, side + gap + strip, side);
            alphaStrip.set(0, side + gap, side + gap + strip, side + gap + strip);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            layoutRects();
            int pure = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            paint.setShader(new LinearGradient(sv.left, 0, sv.right, 0, Color.WHITE, pure, Shader.TileMode.CLAMP));
            canvas.drawRect(sv, paint);
            paint.setShader(new LinearGradient(0, sv.top, 0, sv.bottom, 0, Color.BLACK, Shader.TileMode.CLAMP));
            canvas.drawRect(sv, paint);
            paint.setShader(new LinearGradient(0, hue.top, 0, hue.bottom, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                    Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(hue, paint);
            int opaque = Color.HSVToColor(hsv);
            if (alphaSliderVisible) {
                paint.setShader(new LinearGradient(alphaStrip.left, 0, alphaStrip.right, 0, opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
                canvas.drawRect(alphaStrip, paint);
            }
            paint.setShader(null);
            marker.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(sv.left + hsv[1] * sv.width(), sv.top + (1 - hsv[2]) * sv.height(), strip / 4, marker);
            marker.setColor(Color.BLACK);
            float y = hue.top + hsv[0] / 360f * hue.height();
            canvas.drawLine(hue.left, y, hue.right, y, marker);
            if (alphaSliderVisible) {
                float x = alphaStrip.left + alpha / 255f * alphaStrip.width();
                canvas.drawLine(x, alphaStrip.top, x, alphaStrip.bottom, marker);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                layoutRects();
                area = sv.contains(x, y) ? 1 : hue.contains(x, y) ? 2 : alphaSliderVisible && alphaStrip.contains(x, y) ? 3 : 0;
            }
            if (area == 1) {
                hsv[1] = clamp((x - sv.left) / sv.width());
                hsv[2] = 1 - clamp((y - sv.top) / sv.height());
            } else if (area == 2) {
                hsv[0] = Math.min(clamp((y - hue.top) / hue.height()) * 360f, 359.9f);
            } else if (area == 3) {
                alpha = (int) (clamp((x - alphaStrip.left) / alphaStrip.width()) * 255);
            }
            if (area != 0) colorChanged();
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) area = 0;
            return true;
        }

        private float clamp(float v) {
            return Math.max(0f, Math.min(1f, v));
        }
    }
}
