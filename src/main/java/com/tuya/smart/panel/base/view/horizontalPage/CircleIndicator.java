/*
 * Nothing is drawn until createIndicators sets the count. A later page change only needs
 * updateIndicators, and both methods trigger a redraw. Dot size and spacing come wholly from the
 * view's height and width.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the current page's dot filled.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void createIndicators(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    public void updateIndicators(int current) {
        this.current = current;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots have a radius of a quarter of the height and centers three radii apart, and the row
        // is centered: with width 100, height 8 and count 3, the radius is 2, the gap 6 and the
        // start 44, so the centers fall at 44, 50 and 56. A current outside 0..count-1 leaves
        // every dot light.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
