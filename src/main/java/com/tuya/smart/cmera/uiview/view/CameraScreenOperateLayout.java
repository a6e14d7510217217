/*
 * Wraps controls that come from an inflated layout and switches their visibility, enabled state,
 * selected state and labels. The control fields stay null until onFinishInflate looks them up by
 * id, so every other method must run after inflation. The mCanTalk flag, set by
 * setHardwarCapability, is read only by updateView, so the capability has to be set before
 * updateView can show the talk button. setScreenFull and showDirect switch the play button and the
 * timeline together, while showRuler, removeRuler and rulerSet touch only the timeline.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.cmera.uiview.R;

import java.util.List;

/**
 * The controls laid over the video (its children come from the layout): clarity, sound, play or
 * pause, talk (full screen, live), and the playback day's timeline under the video.
 */
public class CameraScreenOperateLayout extends RelativeLayout {
    private TextView mQuality;
    private TextView mMute;
    private TextView mPlay;
    private TextView mSpeak;
    private CloudTimebarView mRuler;
    /**
     * Starts false, so updateView keeps talk hidden until a capability has been reported.
     */
    private boolean mCanTalk;

    public CameraScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The search covers this view's descendants. If the layout lacks one of these ids, the
        // field stays null and later calls on it will fail.
        mQuality = findViewById(R.id.tv_quality);
        mMute = findViewById(R.id.iv_camera_mute_preview_screen);
        mPlay = findViewById(R.id.iv_camera_play_screen);
        mSpeak = findViewById(R.id.iv_camera_speak_screen);
        mRuler = findViewById(R.id.camera_timebar_view);
    }

    /**
     * All four buttons share one listener, so the listener has to tell them apart by view id.
     */
    public void setmOnClickListener(OnClickListener listener) {
        mQuality.setOnClickListener(listener);
        mMute.setOnClickListener(listener);
        mPlay.setOnClickListener(listener);
        mSpeak.setOnClickListener(listener);
    }

    public void setOnRuleMoveListener(CloudTimebarView.OnBarMoveListener listener) {
        mRuler.setOnBarMoveListener(listener);
    }

    /**
     * Writes the same enabled flags that the loading methods below change one button at a time, so
     * whichever call ran last decides the state.
     */
    public void setButtonClickState(boolean enable) {
        mQuality.setEnabled(enable);
        mMute.setEnabled(enable);
        mPlay.setEnabled(enable);
        mSpeak.setEnabled(enable);
    }

    /**
     * The audio abilities the camera reported; talk is offered only to a camera that reported
     * some.
     */
    public void setHardwarCapability(int count, int hardwarCapability) {
        // Example: count 2 and capability 0 give true; count 0 gives false; a capability of -1
        // gives false whatever the count.
        mCanTalk = count > 0 && hardwarCapability != -1;
    }

    // ---- sound ----

    public void showMutePreview() {
        mMute.setVisibility(VISIBLE);
    }

    public void removeMutePreview() {
        mMute.setVisibility(GONE);
    }

    public void mutePreviewShowLoading() {
        // Loading shows only as a disabled button; mutePreviewShowImageView enables it again.
        mMute.setEnabled(false);
    }

    public void mutePreviewShowImageView() {
        mMute.setEnabled(true);
    }

    public void setMutePreviewImageSelected(boolean mute) {
        // The selected state drives the drawable state, and the label switches between the muted
        // and sound strings.
        mMute.setSelected(mute);
        mMute.setText(mute ? R.string.ipc_white_muted : R.string.ipc_white_sound);
    }

    public void updateMuteStatus(boolean mute, boolean isAnim) {
        // isAnim is not read; the call does the same as setMutePreviewImageSelected.
        setMutePreviewImageSelected(mute);
    }

    // ---- clarity ----

    public void showQuality() {
        mQuality.setVisibility(VISIBLE);
    }

    public void removeQuality() {
        mQuality.setVisibility(GONE);
    }

    public void showQualityText() {
        // Ends the clarity loading state by enabling the button again; qualityShowLoading disables
        // it.
        mQuality.setEnabled(true);
    }

    public void qualityShowLoading() {
        mQuality.setEnabled(false);
    }

    public void setQualityText(String text) {
        mQuality.setText(text);
    }

    public void qualitySetBackgroundRes(int resId) {
        mQuality.setBackgroundResource(resId);
    }

    // ---- play, talk and screen ----

    public void updatePlayStatus(boolean isPlay) {
        // true selects the button and labels it pause, the action now available; false labels it
        // play.
        mPlay.setSelected(isPlay);
        mPlay.setText(isPlay ? R.string.ipc_white_pause : R.string.ipc_bases_play);
    }

    public void showPlayBack() {
        mPlay.setVisibility(VISIBLE);
    }

    /**
     * Portrait live: no play button and no timeline.
     */
    public void showDirect() {
        // showPlayBack shows only the play button, so after showDirect the timeline needs
        // showRuler or setScreenFull(true) to come back.
        mPlay.setVisibility(GONE);
        mRuler.setVisibility(GONE);
    }

    public void setTalkBackStatusFullScreen(boolean talking) {
        mSpeak.setSelected(talking);
        mSpeak.setText(talking ? R.string.ipc_white_talking : R.string.ipc_white_talk);
    }

    /**
     * Full screen: live offers talk, playback does not.
     */
    public void updateView(boolean live) {
        // Example: live true but mCanTalk false hides talk; live false hides it whatever the
        // capability is.
        mSpeak.setVisibility(live && mCanTalk ? VISIBLE : GONE);
    }

    /**
     * Full-screen playback controls (play button and timeline) on or off.
     */
    public void setScreenFull(boolean playback) {
        // Both views follow the one flag, so playback false also hides the timeline.
        mPlay.setVisibility(playback ? VISIBLE : GONE);
        mRuler.setVisibility(playback ? VISIBLE : GONE);
    }

    public void showScreenOrigin() {
        // Hides only talk and leaves the play button and timeline as they were.
        mSpeak.setVisibility(GONE);
    }

    // ---- timeline ----

    public void showRuler() {
        mRuler.setVisibility(VISIBLE);
    }

    public void removeRuler() {
        mRuler.setVisibility(GONE);
    }

    public void rulerSet() {
        // Redraws the timeline with its current data even when its visibility does not change.
        mRuler.setVisibility(VISIBLE);
        mRuler.invalidate();
    }

    public void updateRulerView(List<TimePieceBean> pieces) {
        // Passes the list to the timeline as it is given.
        mRuler.setRecordDataExistTimeClipsList(pieces);
    }

    public void updateCurrentRulerViewScale(long timeInMillis) {
        // Moves the timeline's current position to the given time in milliseconds.
        mRuler.setCurrentTimeInMillisecond(timeInMillis);
    }
}
