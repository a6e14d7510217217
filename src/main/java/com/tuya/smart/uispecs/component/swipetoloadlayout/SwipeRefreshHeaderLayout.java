package com.tuya.smart.uispecs.component.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a pull-to-refresh layout, told each step of a pull.
 */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        super(context);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header is y pixels out; isComplete once the refresh has finished.
     */
    public abstract void onMove(int y, boolean isComplete, boolean automatic);

    public abstract void onPrepare();

    public abstract void onRelease();

    public abstract void onRefresh();

    public abstract void onComplete();

    public abstract void onReset();
}
