/*
 * Shows a row of four text labels that the constructor builds in code: play mode, recording time,
 * temperature and humidity. Callers change the labels through setters that set text or visibility.
 * After construction the strip shows live mode, and the recording time and both sensor labels are
 * hidden. Callers show the recording time with startRecordRefresh, push each new value through
 * updateRecordTime, and hide it again with stopRecordRefresh. The sensor labels appear only after
 * the matching isSupport call receives true.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

/**
 * The strip under the video: what plays (live or playback), the recording time while recording,
 * and the temperature and humidity of cameras that measure them.
 */
public class CameraControllerToolBar extends LinearLayout {
    /**
     * Only this exact value selects the playback label; any other mode value shows live.
     */
    private static final int PLAYBACK = 1;
    private final TextView mMode;
    private final TextView mRecordTime;
    private final TextView mTemperature;
    private final TextView mHumidity;

    public CameraControllerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Each add call appends a child, so the order of these calls fixes the left-to-right order
        // of the labels.
        mMode = add(context, Color.DKGRAY);
        mRecordTime = add(context, Color.RED);
        mTemperature = add(context, Color.DKGRAY);
        mHumidity = add(context, Color.DKGRAY);
        // Puts the strip into its starting state through the public setters, so construction and
        // later resets give the same result.
        setPlayMode(0);
        stopRecordRefresh();
        isSupportTemperature(false);
        isSupportHumidity(false);
    }

    /**
     * Creates a label with the given colour and 24 pixels of horizontal padding, then appends it
     * as the last child of the row.
     */
    private TextView add(Context context, int color) {
        TextView text = new TextView(context);
        text.setTextColor(color);
        text.setPadding(24, 0, 24, 0);
        addView(text);
        return text;
    }

    /**
     * 0 live, 1 playback (ICameraP2P.PLAYMODE.getValue()).
     */
    public void setPlayMode(int mode) {
        // Example: a mode of 1 shows the playback string, while 0, 2 or -1 all show the live
        // string.
        mMode.setText(mode == PLAYBACK ? R.string.ipc_bases_playback : R.string.ipc_white_live);
    }

    public void showPlayback() {
        setPlayMode(PLAYBACK);
    }

    public void startRecordRefresh() {
        // Resets the text before showing the label, so the time left from an earlier recording is
        // never shown. updateRecordTime later sets whatever string it is given, with no
        // formatting.
        mRecordTime.setText("00:00");
        mRecordTime.setVisibility(VISIBLE);
    }

    public void stopRecordRefresh() {
        mRecordTime.setVisibility(GONE);
    }

    public void updateRecordTime(String time) {
        mRecordTime.setText(time);
    }

    public void isSupportTemperature(boolean support) {
        mTemperature.setVisibility(support ? VISIBLE : GONE);
    }

    public void showTemperature(String temperature) {
        // Only sets the text, for example "23" becomes "23°C"; whether the label is visible
        // depends on isSupportTemperature.
        mTemperature.setText(temperature + "°C");
    }

    public void isSupportHumidity(boolean support) {
        mHumidity.setVisibility(support ? VISIBLE : GONE);
    }

    public void showHumdity(String humidity) {
        // Appends a percent sign, for example "45" becomes "45%"; visibility depends on
        // isSupportHumidity.
        mHumidity.setText(humidity + "%");
    }
}
