/*
 * Fills the whole view dark grey, then paints an orange bar from the left edge across the stored
 * fraction of the width; setProgress clamps the value and redraws.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar showing a share (0..1), e.g. the used part of the cloud disk.
 */
public class ProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped: 1.4 becomes 1 and -0.2 becomes 0, so the bar never spills
        // past the view.
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.parseColor("#FF7A00"));
        canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
    }
}
