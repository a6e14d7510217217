/*
 * Builds the detection settings list from the camera's capabilities and current values, and routes
 * each row event back by its string id: switches change the matching camera setting and clicks
 * open the matching settings screen. The motion sub-rows appear only while motion detection is on,
 * or whenever the camera has no motion switch; the sound sensitivity row follows the sound switch
 * the same way. The alarm interval and recording time rows come from func objects, whose clicks
 * reach handleMessage as handler messages. getItems, onSwitch and onClick share the row ids, so an
 * id changed in one must change in all.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.operate.DPModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMultiScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRAlarmIntervalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordingTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorAlarmInterval;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorRecordingTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The detection settings: motion detection and, while it is on, its sensitivity, alarm interval,
 * detection area, schedule, recording and filters; sound and cry detection; PIR.
 */
public class MotionMonitorPresenter extends CameraListPresenter {
    public MotionMonitorPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    /**
     * The PIR alarm interval and recording duration rows; a click posts 1688 / 1687 to the handler.
     */
    private List<ICameraFunc> funcs() {
        // New func objects are built on every call, so getItems and onClick each work with their
        // own instances and nothing is kept between them.
        return Arrays.asList(new FuncMotionMonitorAlarmInterval(mMQTTCamera), new FuncMotionMonitorRecordingTime(mMQTTCamera));
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        boolean motion = mMQTTCamera.isSupportMotionMonitor();
        // The support flag is kept because the block below treats a camera without a motion switch
        // as if detection were on.
        addSwitch(items, motion, "motion_switch", R.string.ipc_alarm_detected_switch, mMQTTCamera.isMotionMonitorOpen());
        // For example, no motion support shows the sub-rows, support with detection off hides all
        // of them, and support with detection on shows them.
        if (!motion || mMQTTCamera.isMotionMonitorOpen()) {
            addClick(items, mMQTTCamera.isSupportMotionMonitorSensitivity(), "motion_sensitivity",
                    R.string.ipc_motion_sensitivity_settings, "");
            addClick(items, mMQTTCamera.isSupportMotionMonitorSeparation(), "motion_interval",
                    R.string.ipc_settings_alarm_interval, mMQTTCamera.getMotionMonitorSeparationValue() + mContext.getString(R.string.ipc_unit_minute));
            // Each supported func adds its own rows, which land between the interval row and the
            // detection area row.
            for (ICameraFunc func : funcs()) {
                if (func.isSupport()) {
                    items.addAll(func.getDisplayableItemClassType(mContext));
                }
            }
            // One row serves both area data points; onClick picks the screen by which of them the
            // camera supports.
            addClick(items, mMQTTCamera.querySupportByDPCode(DPModel.DP_MULTI_MOTION_AREA)
                    || mMQTTCamera.querySupportByDPCode(DPModel.DP_MOTION_AREA), "motion_area", R.string.ipc_detection_area, "");
            addClick(items, mMQTTCamera.isSupportMotionMonitorTimePiece(), "motion_timer_setting",
                    R.string.ipc_alarm_timer_settings, "");
            addSwitch(items, mMQTTCamera.isSupportMotionMonitorRecord(), "motion_record", R.string.ipc_motion_record,
                    mMQTTCamera.isMotionMonitorRecordOpen());
            addSwitch(items, mMQTTCamera.isSupportMotionTracking(), "motion_tracking", R.string.ipc_motion_tracking,
                    mMQTTCamera.isMotionTrackingOpen());
            addSwitch(items, mMQTTCamera.isSupportHumanFilter(), "humanoid_filter", R.string.ipc_human_filter,
                    mMQTTCamera.isHumanFilterOpen());
            addSwitch(items, mMQTTCamera.isSupportObjectOutline(), "ipc_object_outline", R.string.ipc_object_outline,
                    mMQTTCamera.isObjectOutlineOpen());
        }
        boolean sound = mMQTTCamera.isSupportSoundCheck();
        addSwitch(items, sound, "decibel_switch", R.string.ipc_sound_detected_switch, mMQTTCamera.isSoundCheckOpen());
        // Sound sensitivity follows the same rule as the motion sub-rows: it is shown when
        // supported and either there is no sound switch or the switch is on.
        addClick(items, mMQTTCamera.isSupportSoundSensitivity() && (!sound || mMQTTCamera.isSoundCheckOpen()),
                "decibel_sensitivity", R.string.ipc_sound_sensitivity, "");
        addSwitch(items, mMQTTCamera.isSupportCRYSoundSwitch(), "cry_detection_switch", R.string.ipc_cry_detection,
                mMQTTCamera.isCrySoundOpen());
        // PIR is a click row, not a switch; it opens its own screen.
        addClick(items, mMQTTCamera.isSupportPIR(), "pir_switch", R.string.ipc_pir_switch, "");
        return items;
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        // Ids with no case here, such as the click rows, are ignored.
        switch (id) {
            case "motion_switch":
                mMQTTCamera.enableMovementCheck(isChecked);
                break;
            case "motion_record":
                mMQTTCamera.enableMovementCheckRecord(isChecked);
                break;
            case "motion_tracking":
                mMQTTCamera.enableMotionTracking(isChecked);
                break;
            case "humanoid_filter":
                mMQTTCamera.enableHumanFilterSwitch(isChecked);
                break;
            case "ipc_object_outline":
                mMQTTCamera.enableObjectOut(isChecked);
                break;
            case "decibel_switch":
                mMQTTCamera.enableSoundCheck(isChecked);
                break;
            case "cry_detection_switch":
                mMQTTCamera.enableCrySoundCheck(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(String id) {
        // Each case opens the screen for one click row with this device's id; any other id falls
        // through to the funcs.
        switch (id) {
            case "motion_sensitivity":
                mView.gotoActivity(CameraMotionSensitivityActivity.getCameraMotionSensitivityActivityIntent(mDevId, mContext));
                break;
            case "motion_interval":
                mView.gotoActivity(CameraMotionAlarmInterValActivity.getCameraMotionAlarmInterValActivityIntent(mDevId, mContext));
                break;
            case "motion_timer_setting":
                mView.gotoActivity(CameraLocalAlarmOpenTimeActivity.gotoCameraLocalAlarmOpenTimeActivity(mDevId, mContext));
                break;
            case "motion_area":
                // several areas (or polygons) where the camera takes them, else its one rectangle
                mView.gotoActivity(mMQTTCamera.querySupportByDPCode(DPModel.DP_MULTI_MOTION_AREA)
                        ? CameraMultiScreenNapShotActivity.Companion.getScreenNapShotActivityIntent(mDevId, mContext)
                        : CameraScreenNapShotActivity.getScreenNapShotActivityIntent(mDevId, mContext));
                break;
            case "decibel_sensitivity":
                mView.gotoActivity(CameraSoundSensitivityActivity.getCameraSoundSensitivityActivityIntent(mDevId, mContext));
                break;
            case "pir_switch":
                mView.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(mDevId, mContext));
                break;
            default:
                // Every func whose id equals the row id handles the click, and gets mHandler so
                // its reply comes back through handleMessage.
                for (ICameraFunc func : funcs()) {
                    if (func.getId().equals(id)) {
                        func.onOperate(null, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message code only reaches the base handler.
        if (msg.what == 1688) {
            mView.gotoActivity(CameraPIRAlarmIntervalActivity.Companion.getActivityIntent(mDevId, mContext));
        } else if (msg.what == 1687) {
            mView.gotoActivity(CameraRecordingTimeActivity.Companion.getActivityIntent(mDevId, mContext));
        }
        // The base handler still runs for every message, including the two handled here.
        return super.handleMessage(msg);
    }
}
