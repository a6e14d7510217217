/*
 * Shows a text overlay whose content and visibility follow an int state: 0 shows the loading text,
 * 2 shows the stored error message, and any other value hides it.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The video's loading overlay. State 0 shows "loading", 2 shows the error message, 4 hides it.
 */
public class ErrorLoadingView extends AppCompatTextView {
    private String mErrorMsg;

    public ErrorLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; it shows on the next setState(2), so set it first.
     */
    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setState(int state) {
        switch (state) {
            case 0:
                setText(com.tuya.smart.ipc.camera.ui.R.string.loading);
                setVisibility(View.VISIBLE);
                break;
            case 2:
                setText(mErrorMsg);
                setVisibility(View.VISIBLE);
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }
}
