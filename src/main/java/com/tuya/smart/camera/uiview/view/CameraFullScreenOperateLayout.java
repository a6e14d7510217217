/*
 * Inflates the vertical column of full-screen buttons and changes them only by id. It can enable
 * or dim groups of buttons, swap the record icon, mark the talk button selected, and wire
 * hold-to-talk listeners. The three enable methods all go through enable and differ only in which
 * buttons they touch. A button that a method leaves out keeps its current state.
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
 * The full-screen buttons over the video: snapshot, record and talk (or sound, in playback).
 */
public class CameraFullScreenOperateLayout extends LinearLayout {

    public CameraFullScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_full_screen_operate, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * Sets each button's enabled flag and alpha together, using half opacity when disabled, so its
     * look always matches its behaviour.
     */
    private void enable(boolean enable, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            view.setEnabled(enable);
            view.setAlpha(enable ? 1f : 0.5f);
        }
    }

    public void allControllerEnableByPlayState(boolean enable) {
        // Covers all three buttons, unlike the two methods below, which each leave out the button
        // of the ongoing action.
        enable(enable, R.id.camera_full_snapshot_btn, R.id.camera_full_record_btn, R.id.camera_full_talk_btn);
    }

    /**
     * While recording only the record button stays usable.
     */
    public void otherControllerEnableByRecordState(boolean enable) {
        enable(enable, R.id.camera_full_snapshot_btn, R.id.camera_full_talk_btn);
    }

    /**
     * While talking only the talk button stays usable.
     */
    public void otherControllerEnableBySpeakState(boolean enable) {
        enable(enable, R.id.camera_full_snapshot_btn, R.id.camera_full_record_btn);
    }

    public void recordState(boolean recording) {
        ((ImageView) findViewById(R.id.camera_full_record_btn))
                .setImageResource(recording ? R.drawable.camera_recording : R.drawable.camera_record_video);
    }

    /**
     * Only the selected state changes; the icon resource stays the same.
     */
    public void talkState(boolean talking) {
        findViewById(R.id.camera_full_talk_btn).setSelected(talking);
    }

    /**
     * Hold-to-talk on the talk button.
     */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        // Both listeners go on the same button, so the touch listener can see the release that
        // ends a long-click hold.
        View talk = findViewById(R.id.camera_full_talk_btn);
        talk.setOnLongClickListener(longClickListener);
        talk.setOnTouchListener(touchListener);
    }
}
