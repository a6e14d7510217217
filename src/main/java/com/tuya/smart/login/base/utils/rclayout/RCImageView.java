package com.tuya.smart.login.base.utils.rclayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tuya.smart.login.base.utils.rclayout.helper.RCAttrs;
import com.tuya.smart.login.base.utils.rclayout.helper.RCHelper;

/**
 * ImageView clipped to the round corners or circle that RCHelper reads from its attributes.
 */
public class RCImageView extends AppCompatImageView implements RCAttrs {
    private final RCHelper mRCHelper = new RCHelper();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRCHelper.loadAttributes(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.onSizeChanged(this, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The content is drawn on its own layer so the helper's DST_IN fill only cuts this view.
        canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null);
        super.draw(canvas);
        mRCHelper.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        mRCHelper.updateStrokeColor(this);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mRCHelper.strokeColor = strokeColor;
        invalidate();
    }
}
