package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;

/**
 * When motion alarms are on: all day, or between a start and an end time ("HH:mm|HH:mm" in
 * motion_timer_setting). A range whose end is not after its start is refused with a dialog.
 */
public class CameraLocalAlarmOpenTimePresenter extends BasePanelMorePresenter {
    private final ILocalAlarmOpenTimeView mView;
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraLocalAlarmOpenTimePresenter(Context context, ILocalAlarmOpenTimeView view, String devId) {
        super(context);
        mView = view;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
        mView.isShowAllOpenTime(mMQTTCamera.isSupportMotionMonitorAllTimeOpen());
        mView.isShowSelectedOpenTime(mMQTTCamera.isSupportMotionMonitorTimePiece());
        String piece = mMQTTCamera.getMotionMonitorTimePieceValue();
        if (!TextUtils.isEmpty(piece) && piece.contains("|")) {
            mView.setMitionTimePiece(piece.split("\\|"));
        }
        mView.showAllPanelView(!mMQTTCamera.isMotionMonitorAllTimeOpen());
    }

    /**
     * @param timePiece true for the time range, false for all day
     */
    public void setMotionAlarmModelAll(boolean timePiece) {
        mMQTTCamera.setMotionMonitorAllTime(!timePiece);
        mView.showAllPanelView(timePiece);
    }

    public void setMotionMonitorTimePiece(String start, String end) {
        if (start == null || end == null || start.compareTo(end) >= 0) {
            mView.showErrorDialog();
            return;
        }
        mMQTTCamera.setMotionMonitorTimePiece(start + "|" + end);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMQTTCamera.onDestroy();
    }
}
