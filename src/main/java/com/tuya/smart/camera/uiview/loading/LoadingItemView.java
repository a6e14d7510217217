/*
 * Stacks an image over a centred spinner in a FrameLayout and swaps between them: showLoading
 * hides the image and blocks taps, and showImageView restores both. Both views are built in code,
 * so no layout file is needed.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An icon button that shows a spinner in its place while its action runs.
 */
public class LoadingItemView extends FrameLayout {
    private final ImageView mImageView;
    private final ProgressBar mProgressBar;

    public LoadingItemView(Context context) {
        this(context, null);
    }

    public LoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context);
        // The spinner starts hidden, so the image shows first.
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    /**
     * Selects the button and its icon, for icons or backgrounds that draw two states.
     */
    public void setImageSelected(boolean selected) {
        // setSelected on a ViewGroup passes the state to its children, so the ImageView gets it
        // too.
        setSelected(selected);
    }

    public void showLoading() {
        // INVISIBLE keeps the image's space, so the button doesn't change size while loading.
        mImageView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        setClickable(false);
    }

    public void showImageView() {
        mProgressBar.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        setClickable(true);
    }
}
