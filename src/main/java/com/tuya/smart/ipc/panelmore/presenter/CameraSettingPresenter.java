/*
 * Builds the camera's settings list and routes row taps to the matching screens. getItems lays out
 * these rows in order: name, information and time zone; a spacer; the feature list row; one row
 * per feature group the camera reports; another spacer; and the remove button. onClick maps each
 * row id to an activity intent and hands it to the view. Renaming and removal both go through the
 * device object of the camera manager and share one callback that only reports errors.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMatchDoorBellRingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSelectBellRingSoundActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStationDetectionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStationDoorbellSetActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil2;

/**
 * The camera's settings hub: its name, information and time zone, a row for each group of
 * settings the camera has, and its removal.
 */
public class CameraSettingPresenter extends CameraListPresenter {
    /**
     * These ids are public. onClick has no case for either one, so a tap on the name row or the
     * remove button falls to default and starts nothing in this presenter.
     */
    public static final String NAME = "dev_name";
    public static final String REMOVE = "dev_remove";

    public CameraSettingPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // The cached device may be missing. In that case the name row gets an empty subtitle
        // instead of failing.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        List<IDisplayableItem> items = new ArrayList<>();
        addClick(items, true, NAME, R.string.ipc_settings_device_name, deviceBean == null ? "" : deviceBean.getName());
        addClick(items, true, "dev_info", R.string.ty_equipment_information, "");
        addClick(items, true, "time_zone", R.string.ty_panel_device_tz, "");
        // This spacer splits the device rows from the feature rows. A second spacer sits before
        // the remove button.
        items.add(new SpaceItem());
        addClick(items, true, "function", R.string.ipc_basic_feature_list, "");
        // The fixed rows above pass true as addClick's second argument, while each feature row
        // passes the camera's support check. The motion row's check is true if any of motion,
        // sound or PIR detection is supported.
        addClick(items, mMQTTCamera.isSupportMotionMonitor() || mMQTTCamera.isSupportSoundCheck() || mMQTTCamera.isSupportPIR(),
                "motion", R.string.ipc_alarm_detected_feature_list, "");
        addClick(items, mMQTTCamera.isSupportIpcPIR(), "ipc_pir", R.string.ipc_detection_pir, "");
        addClick(items, mMQTTCamera.isSupportStorage(), "storage", R.string.ipc_sdcard_settings, "");
        addClick(items, mMQTTCamera.isSupportElectric(), "electric", R.string.ipc_electric_title, "");
        addClick(items, mMQTTCamera.isSupportChime(), "chime", R.string.ipc_settings_chime_type, "");
        addClick(items, mMQTTCamera.isSupportDoorBellRingStatus(), "ring", R.string.ipc_settings_ring, "");
        addClick(items, mMQTTCamera.isSupportDoorBellRingSounds(), "ring_sound", R.string.ipc_settings_ring_tune_select, "");
        addClick(items, mMQTTCamera.isSupportStationDetection(), "station_detection", R.string.ipc_station_detection, "");
        addClick(items, mMQTTCamera.isSupportStationDoorbellSet(), "station_doorbell", R.string.ipc_doorbell_set, "");
        addClick(items, mMQTTCamera.isSupportOnvif(), "onvif", R.string.Onvif, "");
        // The face row's check is true if either face recognition or the AI value added service is
        // supported.
        addClick(items, mMQTTCamera.isSupportFaceRecognition() || mMQTTCamera.isSupportAIValueAddedService(),
                "face", R.string.ipc_ai_fr, "");
        items.add(new SpaceItem());
        items.add(DelegateUtil.generateButtonItem(REMOVE, mContext.getString(R.string.ipc_settings_remove_device)));
        return items;
    }

    @Override
    public void onClick(String id) {
        Intent intent = null;
        // Each case string must equal the id given to addClick in getItems. If one differs, that
        // row's tap silently leads nowhere.
        switch (id) {
            case "dev_info":
                intent = CameraInfoActivity.getGotoCameraInfoActivityIntent(mDevId, mContext);
                break;
            case "time_zone":
                // Time zone has no intent helper, so the device id goes straight under the extra
                // key extra_camera_uuid. That key has to match the one the time zone screen reads.
                intent = new Intent(mContext, CameraTimeZoneSelectActivity.class).putExtra("extra_camera_uuid", mDevId);
                break;
            case "function":
                intent = CameraFunctionActivity.getGotoFunctionActivityIntent(mDevId, mContext);
                break;
            case "motion":
                intent = CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(mDevId, mContext);
                break;
            case "ipc_pir":
                intent = CameraIPCPIRActivity.getGotoIPCPIRActivityIntent(mDevId, mContext);
                break;
            case "storage":
                intent = CameraStorageCardActivity.getStorageCardActivityIntent(mDevId, mContext);
                break;
            case "electric":
                intent = CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext);
                break;
            case "chime":
                intent = CameraSelectBellChimeActivity.gotoSelectBellChimeActivity(mDevId, mContext);
                break;
            case "ring":
                intent = CameraMatchDoorBellRingActivity.gotoCameraDoorBellRingActivity(mDevId, mContext);
                break;
            case "ring_sound":
                intent = CameraSelectBellRingSoundActivity.getGotoCameraSelectBellRingSoundActivityIntent(mDevId, mContext);
                break;
            case "station_detection":
                intent = CameraStationDetectionActivity.getCameraStationDetectionIntent(mDevId, mContext);
                break;
            case "station_doorbell":
                intent = CameraStationDoorbellSetActivity.getCameraStationDoorbellSetIntent(mDevId, mContext);
                break;
            case "onvif":
                intent = CameraOnVifActivity.cameraOnVifActivityIntent(mDevId, mContext);
                break;
            case "face":
                // Face recognition is opened by the router itself. intent stays null, so the
                // gotoActivity call below is skipped.
                UrlRouterUtils.gotoCameraFaceRecognitionActivity(mContext, mDevId);
                break;
            default:
                break;
        }
        // intent is null for the face case and for any id without a case.
        if (intent != null) {
            mView.gotoActivity(intent);
        }
    }

    public void renameDevice(String name) {
        // Sends the new name through the camera's device object. After a rename, this presenter
        // does not rebuild the list, so the name row is not refreshed here.
        mMQTTCamera.getTuyaDevice().renameDevice(name, new Callback());
    }

    /**
     * The device leaves the account; its removal report closes the camera screens.
     */
    public void removeDevice() {
        mMQTTCamera.getTuyaDevice().removeDevice(new Callback());
    }

    /**
     * Shared by rename and remove. An error shows the passed error message as a toast, and success
     * does nothing.
     */
    private class Callback implements IResultCallback {
        @Override
        public void onError(String code, String error) {
            ToastUtil2.showToast(mContext, error);
        }

        @Override
        public void onSuccess() {
        }
    }
}
