/*
 * Blocks user swipes on a ViewPager while scrollable is false by refusing both to intercept and to
 * handle touch events. Page changes made in code are not affected.
 */
package com.tuya.smart.scene.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager whose swiping can be turned off; pages still change through setCurrentItem.
 */
public class CustomScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This short-circuits, so when locked the pager's own logic never runs and it never takes
        // touches from its children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
