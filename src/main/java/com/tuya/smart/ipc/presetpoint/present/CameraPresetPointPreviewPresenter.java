/*
 * Runs the live preview for the preset point screens. onResume connects, or starts playing if
 * already connected. handleMessage moves on from connect to play and reports each result. onPause
 * stops playing and disconnects. Other calls pass point, PTZ and focus commands through to the
 * model.
 */
package com.tuya.smart.ipc.presetpoint.present;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.model.CameraPresetPointPreviewModel;

import java.util.List;

/**
 * Live view of one preset point: connects while the screen is in front, plays, and sends the
 * point, PTZ and lens commands to the device.
 */
public class CameraPresetPointPreviewPresenter extends BasePresenter {
    private final CameraPresetPointPreviewContract.ICameraPresetPointPreviewView mView;
    private final CameraPresetPointPreviewModel mModel;

    public CameraPresetPointPreviewPresenter(Context context, String devId, CameraPresetPointPreviewContract.ICameraPresetPointPreviewView view) {
        super(context);
        mView = view;
        // The model posts its results to this presenter's handler, so they arrive in
        // handleMessage.
        mModel = new CameraPresetPointPreviewModel(context, mHandler, devId);
    }

    public int getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public void rotatePoint(String point) {
        mModel.rotatePoint(point);
    }

    public void setPresetSet(String point) {
        mModel.setPresetSet(point);
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    /**
     * 1: no up/down, 2: no left/right, -1: neither, 0: all four directions.
     */
    public int supportDirection() {
        // For example, {up, down, left}: ud is true and lr is false, so the result is 2. With only
        // {left, right} the result is 1.
        List<String> range = mModel.getPtzDirection();
        // A pair counts only when both of its directions are listed.
        boolean ud = range.contains(PTZDirection.UP.getDpValue()) && range.contains(PTZDirection.DOWN.getDpValue());
        boolean lr = range.contains(PTZDirection.LEFT.getDpValue()) && range.contains(PTZDirection.RIGHT.getDpValue());
        if (!ud && !lr) {
            return -1;
        }
        return !ud ? 1 : !lr ? 2 : 0;
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    public boolean isSupportFocus() {
        return mModel.isSupportFocus();
    }

    public void setFocus(CameraFocus focus) {
        mModel.setFocus(focus);
    }

    public void stopFocus() {
        mModel.stopFocus();
    }

    public void onResume() {
        // Live mode is set before the model resumes and the connection is checked.
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        mModel.onResume();
        doRetry();
    }

    /**
     * Also runs again from the error UI's retry. When offline it only tells the view. When
     * connected it only plays. Otherwise it connects, and MSG_CONNECT carries on from there.
     */
    public void doRetry() {
        if (!mModel.inOnline()) {
            mView.noDeviceOnline();
        } else if (mModel.isConnect()) {
            // A stream that is already playing is not restarted.
            if (!mModel.isPlaying()) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.startPlay();
            }
        } else {
            mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
            mModel.connect();
        }
    }

    public void onPause() {
        // Playback stops before the model pauses and the connection closes.
        mModel.stopPlay();
        mModel.onPause();
        mModel.disconnect();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The connect result: on success, play starts straight away, as in doRetry.
        if (msg.what == IPanelModel.MSG_CONNECT) {
            if (mModel.isConnect()) {
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.startPlay();
            } else {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
            }
        } else if (msg.what == IPanelModel.MSG_PLAY_MONITOR) {
            // The play result: only ARG1_OPERATE_SUCCESS shows the live UI.
            if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                mView.showCameraLiveUI();
            } else {
                mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
            }
        }
        // Every message is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        // Pending model messages are dropped, so none reach the view after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
