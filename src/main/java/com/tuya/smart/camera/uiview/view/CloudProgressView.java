/*
 * Wraps a Dialog around the inflated progress layout and keeps its bar, text and cancel view for
 * the setters to update. The dialog is created once in the constructor and reused: showDialog
 * shows it if hidden, and onDestroy dismisses it. Clicks on the cancel view go to the
 * OnCancelListener.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

/**
 * A progress dialog (download, delete) with its text and an optional cancel button.
 */
public class CloudProgressView {
    private final Dialog mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mText;
    private final View mCancel;
    private OnCancelListener mListener;

    public CloudProgressView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_layout_cloud_progress, null);
        mProgressBar = view.findViewById(R.id.camera_pb_cloud_progress);
        mText = view.findViewById(R.id.camera_tv_cloud_progress);
        mCancel = view.findViewById(R.id.camera_tv_cloud_progress_cancel);
        // mListener is read at click time, so a listener set after construction is still used.
        // Without a listener, the click does nothing.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        mDialog = new Dialog(context);
        mDialog.setContentView(view);
        // Back presses and outside touches do not close it, so it stays until onDestroy dismisses
        // it.
        mDialog.setCancelable(false);
    }

    public void isShowCancel(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        mListener = listener;
    }

    public void setProgressTxt(int progress, String text) {
        mProgressBar.setProgress(progress);
        mText.setText(text);
    }

    public void setProgressWithAnimation(int progress, String text) {
        // Animates the bar's progress property from its current value to the new one over 300 ms.
        // The text changes at once.
        ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.getProgress(), progress).setDuration(300).start();
        mText.setText(text);
    }

    public void showDialog() {
        // Guarded so that repeated calls do not show the dialog again while it is already showing.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void onDestroy() {
        mDialog.dismiss();
    }

    public void hideProgressText(boolean hide) {
        mText.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * The cast requires the layout's cancel view to be a TextView.
     */
    public void setCancelTxt(String text) {
        ((TextView) mCancel).setText(text);
    }

    public interface OnCancelListener {
        void onCancel();
    }
}
