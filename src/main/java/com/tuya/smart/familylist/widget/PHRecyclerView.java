/*
 * RecyclerView whose height is capped at two thirds of the default display's height. The cap is
 * computed once in the constructor and applied on every measure pass.
 */
package com.tuya.smart.familylist.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class PHRecyclerView extends RecyclerView {
    private static final float DEFAULT_MAX_HEIGHT = 0;
    private float mMaxHeight = DEFAULT_MAX_HEIGHT;

    public PHRecyclerView(Context context) {
        this(context, null);
    }

    public PHRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PHRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For a display 1920 pixels tall the cap is 1280. If no WindowManager is available, the
        // screen height is 0 and so is the cap.
        mMaxHeight = getScreenHeight(getContext())*0.66666666666666666666666666666667f;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, not combined, with an AT_MOST spec, so the view is
        // never measured taller than the cap.
        heightSpec = MeasureSpec.makeMeasureSpec((int) mMaxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = 0;
        if (wm != null) {
            final Point point = new Point();
            Display d = wm.getDefaultDisplay();
            d.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

}
