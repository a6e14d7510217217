package com.tuya.smart.camera.uiview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

/**
 * The live panel's row of controls: mute, snapshot, talk, record and full screen. Each is found
 * by its id; the mute button shows a spinner while its change runs.
 */
public class TabViewLayout extends LinearLayout {
    private static final int[] BUTTONS = {R.id.camera_iv_mute, R.id.camera_iv_snapshot, R.id.camera_iv_speaker,
            R.id.camera_iv_record, R.id.camera_iv_fullscreen};
    private final View mMuteLoading;

    public TabViewLayout(Context context) {
        this(context, null);
    }

    public TabViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_tab_view, this, true);
        mMuteLoading = findViewById(R.id.camera_pb_mute);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    /**
     * The button's icon and its description (left unchanged when empty).
     */
    public void setImage(int id, int drawableRes, String description) {
        ImageView view = findViewById(id);
        if (view != null) {
            view.setImageResource(drawableRes);
            setViewDescription(id, description);
        }
    }

    public void setViewDescription(int id, String description) {
        View view = findViewById(id);
        if (view != null && description != null && description.length() > 0) {
            view.setContentDescription(description);
        }
    }

    /**
     * Hold-to-talk on the talk button: the long click starts talking, the touch listener sees the
     * release. Nulls take both away.
     */
    public void setLongClickLisener(OnLongClickListener longClickListener, OnTouchListener touchListener) {
        View speaker = findViewById(R.id.camera_iv_speaker);
        speaker.setOnLongClickListener(longClickListener);
        speaker.setOnTouchListener(touchListener);
        if (longClickListener == null) {
            speaker.setLongClickable(false);
        }
    }

    public void showMuteLoading(boolean show) {
        View mute = findViewById(R.id.camera_iv_mute);
        mute.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mMuteLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Enables or disables every button, dimming the disabled ones.
     */
    public void isEnabledButton(boolean enabled) {
        for (int id : BUTTONS) {
            View view = findViewById(id);
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }
}
