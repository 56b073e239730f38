// Stands in for the AVLoadingIndicatorView library: a small loading indicator drawn in code.
// "Line..." indicator names draw five pulsing bars, any other name a ring of fading dots.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {
    private static final long FRAME_MS = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicatorName = "LineScalePulseOutIndicator";

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF5C6BC0);
    }

    public void setIndicator(String name) {
        if (name != null) indicatorName = name;
        invalidate();
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        fade(0f, 1f);
        invalidate();
    }

    public void smoothToHide() {
        fade(1f, 0f);
        setVisibility(GONE);
    }

    private void fade(float from, float to) {
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        double phase = (SystemClock.uptimeMillis() % 1000) / 1000.0 * 2 * Math.PI;
        if (indicatorName.startsWith("Line")) {
            float bar = w / 9f;
            for (int i = 0; i < 5; i++) {
                float scale = 0.4f + 0.6f * (float) (0.5 + 0.5 * Math.sin(phase - Math.abs(i - 2) * 0.8));
                float left = getPaddingLeft() + bar * (2 * i);
                float half = h * scale / 2f;
                canvas.drawRoundRect(left, cy - half, left + bar, cy + half, bar / 2, bar / 2, paint);
            }
        } else {
            float radius = Math.min(w, h) / 2f, dot = radius / 6f;
            for (int i = 0; i < 8; i++) {
                double angle = i * Math.PI / 4;
                paint.setAlpha(60 + (int) (195 * (0.5 + 0.5 * Math.cos(angle - phase))));
                canvas.drawCircle(cx + (float) Math.cos(angle) * (radius - dot), cy + (float) Math.sin(angle) * (radius - dot), dot, paint);
            }
            paint.setAlpha(255);
        }
        if (isShown()) postInvalidateDelayed(FRAME_MS);
    }
}
