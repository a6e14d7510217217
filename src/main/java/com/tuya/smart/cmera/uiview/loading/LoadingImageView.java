/*
 * Overlay that shows exactly one of three stacked panels: a wake-up button, a loading message or
 * an error message with a retry link. Each panel is inflated once in init and fills this view.
 * setState hides all three before showing the one that matches the status code. Callers attach
 * click handlers to the wake-up and retry buttons through getChildView. STOP_LOADING clears those
 * handlers, so they must be set again before the buttons are shown.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

public class LoadingImageView extends RelativeLayout {

    /**
     * Status codes accepted by setState. Any other value hides all panels but leaves the
     * container's own visibility unchanged.
     */
    public static final int WAKE_UP = 0;
    public static final int LOADING = 1;
    public static final int STOP_LOADING = 2;
    public static final int ERROR = 3;
    public static final int ERROR_NO_RETRY = 4;
    private View mWakeButtonLayout;
    private TextView mWakeUpBtn;
    private View mLoadingLayout;
    private View mErrorLayout;
    private TextView mErrorTxt;
    private TextView mRetryBtn;

    public LoadingImageView(Context context) {
        super(context);

        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One LayoutParams instance is shared by all three panels. It has to be set by hand
        // because inflating with a null root gives the views no params from a parent.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mWakeButtonLayout = inflater.inflate(R.layout.camera_newui_wake_up_layout, null);
        mWakeUpBtn = (TextView) mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeButtonLayout.setLayoutParams(layoutParams);
        addView(mWakeButtonLayout);

        mLoadingLayout = inflater.inflate(R.layout.camera_newui_loading_layout, null);
        mLoadingLayout.setLayoutParams(layoutParams);
        addView(mLoadingLayout);

        mErrorLayout = inflater.inflate(R.layout.camera_newui_error_layout, null);
        mErrorTxt = (TextView) mErrorLayout.findViewById(R.id.tv_loading_err);
        mRetryBtn = (TextView) mErrorLayout.findViewById(R.id.tv_error);
        // setFlags replaces all of the paint's flags with underline, which also clears any flags
        // the layout had set.
        mRetryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mErrorLayout.setLayoutParams(layoutParams);
        addView(mErrorLayout);
    }

    public void setState(int status, String text) {
        mWakeButtonLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        // Each state is shown on top of the reset above, so only one panel stays visible after the
        // call.
        switch (status) {
            case WAKE_UP:
                showWakeUp(text);
                break;
            case LOADING:
                showLoading(text);
                break;
            case STOP_LOADING:
                stopLoading(text);
                break;
            case ERROR:
                showError(text);
                break;
            case ERROR_NO_RETRY:
                showErrorNoRetry(text);
                break;
        }
    }

    /**
     * Unlike setState(ERROR), this always makes the retry button visible and sets its label. It is
     * the way to bring the button back after ERROR_NO_RETRY has hidden it.
     */
    public void setErrorState(String text, String retryText) {

        mWakeButtonLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorTxt.setText(text);
        mRetryBtn.setVisibility(View.VISIBLE);
        mRetryBtn.setText(retryText);
        setVisibility(View.VISIBLE);
    }

    private void showErrorNoRetry(String text) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorTxt.setText(text);
        setVisibility(View.VISIBLE);

        // The retry listener is removed as well as hidden, so a later setErrorState shows a button
        // that does nothing until a listener is attached again.
        mRetryBtn.setOnClickListener(null);
        mRetryBtn.setVisibility(View.GONE);
    }

    private void showError(String text) {
        // The retry button's visibility is not changed here, so it keeps whatever state the last
        // error call left it in.
        mErrorLayout.setVisibility(View.VISIBLE);

        mErrorTxt.setText(text);

        setVisibility(View.VISIBLE);
    }

    /**
     * The text argument is ignored. The whole view is hidden and both button listeners are
     * dropped.
     */
    private void stopLoading(String text) {

        mWakeButtonLayout.setVisibility(View.GONE);
        mWakeUpBtn.setOnClickListener(null);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mRetryBtn.setOnClickListener(null);
        setVisibility(View.GONE);

    }

    private void showLoading(String text) {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The label is looked up on every call instead of being kept in a field.
        TextView tvLoading = (TextView) mLoadingLayout.findViewById(R.id.tv_loading);
        tvLoading.setText(text);
        setVisibility(View.VISIBLE);
    }

    private void showWakeUp(String text) {
        mWakeButtonLayout.setVisibility(View.VISIBLE);
        mWakeUpBtn = (TextView) mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeUpBtn.setText(text);
        setVisibility(View.VISIBLE);
    }

    /**
     * Only the wake-up and retry ids are recognised. Any other id returns null.
     */
    public View getChildView(int tvViewId) {
        if (R.id.tv_wake_up == tvViewId) {
            return mWakeUpBtn;
        } else if (R.id.tv_error == tvViewId) {
            return mRetryBtn;
        } else {
            return null;
        }
    }
}
