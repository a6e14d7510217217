/*
 * Builds a black overlay in code with a spinner, a message and an underlined retry link, and
 * switches among them with setState. The messages are only stored by their setters and appear on
 * the next setState, so they must be set before it. A retry click goes to the refresh listener, if
 * one is set.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

/**
 * The overlay over a camera's video: state 0 shows a spinner with the loading message, 2 shows the
 * error message with a retry button that calls the refresh listener, any other state hides it.
 */
public class CameraLoadingView extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mMsg;
    private final TextView mRetry;
    private String mLoadingMsg;
    private String mErrorMsg;
    private OnRefreshListener mRefreshListener;

    public interface OnRefreshListener {
        void refresh();
    }

    public CameraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        mProgress = new ProgressBar(context);
        addView(mProgress);
        mMsg = new TextView(context);
        mMsg.setTextColor(Color.WHITE);
        addView(mMsg);
        mRetry = new TextView(context);
        mRetry.setText(R.string.ipc_panel_monitor_retry);
        mRetry.setTextColor(Color.YELLOW);
        mRetry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshListener != null) {
                    mRefreshListener.refresh();
                }
            }
        });
        addView(mRetry);
        // The view starts visible in the loading state. Until setLoadingMsg and another setState,
        // the message is null, so no text shows.
        setState(0);
    }

    public void setLoadingMsg(String msg) {
        mLoadingMsg = msg;
    }

    public void setErrorMsg(String msg) {
        mErrorMsg = msg;
    }

    public void setRefrechListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * The next setState of 0 or 2 sets the retry link's visibility again, overriding this call.
     */
    public void setErrorTextBtnVisibility(int visibility) {
        mRetry.setVisibility(visibility);
    }

    public void setState(int state) {
        if (state == 0) {
            mProgress.setVisibility(VISIBLE);
            mMsg.setText(mLoadingMsg);
            mRetry.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (state == 2) {
            mProgress.setVisibility(GONE);
            mMsg.setText(mErrorMsg);
            mRetry.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            // Only the overlay is hidden; the children keep their last visibility until the next
            // setState of 0 or 2 sets them again.
            setVisibility(GONE);
        }
    }
}
