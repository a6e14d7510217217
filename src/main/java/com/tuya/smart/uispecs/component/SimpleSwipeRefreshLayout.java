/*
 * Adds no behaviour to the AndroidX swipe-refresh layout; it only passes on the code and XML
 * constructors, so the layout can be used under this name.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh layout.
 */
public class SimpleSwipeRefreshLayout extends SwipeRefreshLayout {

    public SimpleSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SimpleSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
