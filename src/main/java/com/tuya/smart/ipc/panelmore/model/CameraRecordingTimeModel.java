/*
 * Builds the rows of a recording settings screen and sends their changes to the camera through the
 * device manager mMQTTCamera. getListShowData puts a motion-record switch first, but only when the
 * camera supports it. It then always adds the duration slider, built by rangeItem over
 * FuncSelectRecordingTime's value list. A switch publishes motion_record and reports the outcome
 * through resultSuccess or resultError, while a slider move is handed to publishRange with the
 * same value list, so a position refers to the same entry in both.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncSelectRecordingTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Recording on motion (motion_record) and how long it records (ipc_recording_time, on a slider
 * over its choices). A switch's result comes back as message 1001 (done) or 1002 (refused).
 */
public class CameraRecordingTimeModel extends BasePanelMoreModel {
    private static final String RECORDING_TIME = "ipc_recording_time";
    private static final String MOTION_RECORD = "motion_record";
    private static final int MSG_UPDATE = 1001;
    private static final int MSG_FAIL = 1002;

    public CameraRecordingTimeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mMQTTCamera.isSupportMotionMonitorRecord()) {
            items.add(DelegateUtil.generateSwitchItem(MOTION_RECORD, mContext.getString(R.string.ipc_motion_record),
                    NormaItem.LOCATE.START, mMQTTCamera.isMotionMonitorRecordOpen()));
        }
        items.add(rangeItem(RECORDING_TIME, mContext.getString(R.string.ipc_recording_duration),
                FuncSelectRecordingTime.getRangeValueList()));
        return items;
    }

    public void onOperateClickItem(String item) {
    }

    public void onOperateSwitchItem(String item, boolean enable) {
        // The item id is not checked: every switch event here publishes motion_record, which
        // matches because that switch is the only one getListShowData adds.
        mMQTTCamera.publishDP(MOTION_RECORD, enable, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(MSG_UPDATE, null);
            }

            @Override
            public void onFailure(String code, String error) {
                resultError(MSG_FAIL, code, error);
            }
        });
    }

    public void onProgressChanged(String item, int position, IPublishDpsCallback callback) {
        // The result goes to the caller's callback rather than to the handler messages, and the
        // value list is the same one the slider was built from.
        publishRange(RECORDING_TIME, position, FuncSelectRecordingTime.getRangeValueList(), callback);
    }
}
