/*
 * Inflates the playback button row and registers itself as the click listener of the five buttons.
 * Every click passes through onClick, which forwards only the view id to the OnChildClickListener.
 * The other methods change buttons by id: they enable and dim buttons, hide them, or swap the
 * record icon.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The playback buttons under the video: play/pause, snapshot, record, delete and download. A
 * click is handed to the listener with the button's id.
 */
public class CameraCloudVideoController extends LinearLayout implements View.OnClickListener {
    /**
     * These ids get the click listener in the constructor. A button not listed here never reaches
     * the OnChildClickListener.
     */
    private static final int[] BUTTONS = {R.id.iv_cloud_play, R.id.iv_cloud_snapshot, R.id.iv_cloud_record,
            R.id.iv_cloud_delete, R.id.iv_cloud_download};
    private OnChildClickListener mListener;

    public CameraCloudVideoController(Context context) {
        this(context, null);
    }

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_cloud_video_controller, this, true);
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mListener = listener;
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * Disabled buttons are drawn at half opacity so they look inactive. With no ids, the call does
     * nothing.
     */
    public void setChildEnabled(boolean enabled, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public void setChildGone(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    public void recordState(boolean recording) {
        ((ImageView) findViewById(R.id.iv_cloud_record))
                .setImageResource(recording ? R.drawable.camera_recording : R.drawable.camera_record_video);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.onCameraVideoControllerChildClick(v.getId());
        }
    }

    public interface OnChildClickListener {
        void onCameraVideoControllerChildClick(int viewId);
    }
}
