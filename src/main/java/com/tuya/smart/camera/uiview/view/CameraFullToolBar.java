package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The top bar over the video in full screen: back, mute (with a spinner while it changes) and
 * clarity.
 */
public class CameraFullToolBar extends RelativeLayout {

    public CameraFullToolBar(Context context) {
        this(context, null);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_full_tool_bar, this, true);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void childViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public void showMuteLoading(boolean show) {
        findViewById(R.id.camera_full_mute).setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.camera_full_mute_loading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Mute and clarity follow the other controls; back always works.
     */
    public void otherControllerEnableState(boolean enable) {
        for (int id : new int[]{R.id.camera_full_mute, R.id.camera_full_clarity}) {
            View view = findViewById(id);
            view.setEnabled(enable);
            view.setAlpha(enable ? 1f : 0.5f);
        }
    }
}
