package com.tuya.smart.ipc.camera.tocopanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;

/**
 * The board under the live video of the TOCO panel; its playback button opens the device's
 * recordings.
 */
public class ControlBoardLayout extends LinearLayout {

    public ControlBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initControlBoardPresenter(Context context, final ICameraPanelView view, String devId) {
        findViewById(R.id.tv_toco_playback).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.gotoTOCOCameraPlaybackActivity();
            }
        });
    }
}
