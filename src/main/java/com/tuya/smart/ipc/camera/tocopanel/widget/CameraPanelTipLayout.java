/*
 * Builds a horizontal row of three text views in code, in the order battery, charging and record
 * time, each hidden at first. Showing the battery sets its text and a left icon and makes it
 * visible, while visiblityElectric only toggles it and keeps the last text. The record time
 * restarts at 00:00, takes each later text as given, and is hidden on stop with its text left in
 * place.
 */
package com.tuya.smart.ipc.camera.tocopanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.tocopanel.R;

/**
 * The line under the live video: the battery (level text with its icon, and a charging mark) and,
 * while recording, the record time.
 */
public class CameraPanelTipLayout extends LinearLayout {
    private final TextView mElectric;
    private final TextView mCharging;
    private final TextView mRecordTime;

    public CameraPanelTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mElectric = addText(context);
        mCharging = addText(context);
        mCharging.setText(R.string.ipc_toco_charging);
        mRecordTime = addText(context);
    }

    private TextView addText(Context context) {
        TextView text = new TextView(context);
        text.setVisibility(View.GONE);
        // Each view is added hidden and wrap-sized, so it takes no room in the row until it is
        // shown.
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void showElectric(String electric, int electricityIcon) {
        mElectric.setText(electric);
        // The icon resource goes on the left; 0 for the other sides means no drawable there.
        mElectric.setCompoundDrawablesWithIntrinsicBounds(electricityIcon, 0, 0, 0);
        mElectric.setVisibility(View.VISIBLE);
    }

    public void visiblityElectric(boolean isShow) {
        mElectric.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void toggleCameraDoorBellCharging(boolean isCharging) {
        mCharging.setVisibility(isCharging ? View.VISIBLE : View.GONE);
    }

    public void startRecordRefresh() {
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(View.VISIBLE);
    }

    public void updateRecordTime(String time) {
        mRecordTime.setText(time);
    }

    public void stopRecordRefresh() {
        mRecordTime.setVisibility(View.GONE);
    }
}
