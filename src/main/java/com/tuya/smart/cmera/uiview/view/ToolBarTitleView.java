/*
 * Builds in code a centred row of three white labels: "<", the title and ">". The arrows start
 * visible. showTitleView hides both arrows and showAllView shows both again. Each arrow gets its
 * own click listener, and setTitleView sets the title text.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toolbar title: the device name alone, or with a left and a right arrow (previous and next day
 * of playback).
 */
public class ToolBarTitleView extends LinearLayout {
    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;

    public ToolBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // arrow() adds its view at once, so calling it before and after adding mTitle fixes the
        // left, title, right order.
        mLeft = arrow(context, "<");
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        // Keeps a long title on one line instead of wrapping.
        mTitle.setSingleLine(true);
        addView(mTitle);
        mRight = arrow(context, ">");
    }

    private TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setTextColor(Color.WHITE);
        arrow.setPadding(24, 0, 24, 0);
        addView(arrow);
        return arrow;
    }

    public void setTitleView(String title) {
        mTitle.setText(title);
    }

    public void showTitleView() {
        // GONE takes the arrows out of layout, so the centred row keeps the title centred on its
        // own.
        mLeft.setVisibility(GONE);
        mRight.setVisibility(GONE);
    }

    public void showAllView() {
        mLeft.setVisibility(VISIBLE);
        mRight.setVisibility(VISIBLE);
    }

    public void setOnLeftArrowClickListener(OnClickListener listener) {
        mLeft.setOnClickListener(listener);
    }

    public void setOnRightArrowClickListener(OnClickListener listener) {
        mRight.setOnClickListener(listener);
    }
}
