/*
 * Lists the camera's basic picture and sound features and routes taps on them. Each row appears
 * only when its support check passes. Four rows are on/off switches sent straight to the camera,
 * and the rest open a settings screen for this device. getItems, onSwitch and onClick share the
 * row id strings, so an id changed in one place must change in all three, or the row falls to a
 * default case and does nothing.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMicSensitivitySettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVoiceVolumeAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's basic features: the switches it offers, and a row for each picture and sound
 * setting with a screen of its own.
 */
public class CameraFunctionPresenter extends CameraListPresenter {

    public CameraFunctionPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        // Switch rows carry the on/off state read at build time; the base class rebuilds the list
        // on each data point update, so the states follow the device.
        addSwitch(items, mMQTTCamera.isSupportIndicatorLight(), "basic_indicator", R.string.ipc_basic_status_indicator,
                mMQTTCamera.isIndicatorLightOpen());
        addSwitch(items, mMQTTCamera.isSupportMirror(), "basic_flip", R.string.ipc_basic_picture_flip, mMQTTCamera.isMirrorEnable());
        addSwitch(items, mMQTTCamera.isSupportWaterMark(), "basic_osd", R.string.ipc_basic_osd_watermark, mMQTTCamera.isWaterMarkOpen());
        addSwitch(items, mMQTTCamera.isSupportWDR(), "basic_wdr", R.string.ipc_basic_wdr, mMQTTCamera.isWDROpen());
        // Click rows get an empty subtitle, so each setting's current value is shown only on its
        // own screen.
        addClick(items, mMQTTCamera.isSupportMirrorFlip(), "basic_flip_mode", R.string.ipc_basic_picture_flip_mode, "");
        addClick(items, mMQTTCamera.isSupportNightMode(), "basic_nightvision", R.string.ipc_basic_night_vision, "");
        addClick(items, mMQTTCamera.isSupportNightVisionMode(), "nightvision_mode", R.string.ipc_settings_nightvision_mode, "");
        addClick(items, mMQTTCamera.isSupportAntiFlicker(), "basic_anti_flicker", R.string.ipc_settings_anti_flicker, "");
        // A single row leads to the brightness, contrast and sharpness screen, so it appears if
        // the camera supports any one of the three.
        addClick(items, mMQTTCamera.isSupportDisplayAdjustBright() || mMQTTCamera.isSupportDisplayAdjustContrast()
                || mMQTTCamera.isSupportDisplayAdjustSharpness(), "display_adjust", R.string.ipc_settings_display_adjust_title, "");
        addClick(items, mMQTTCamera.isSupportVoiceVolume(), "basic_device_volume", R.string.ipc_settings_device_sound, "");
        addClick(items, mMQTTCamera.isSupportMicSensitivity(), "mic_sensitivity", R.string.ipc_settings_device_mic_sensitivity, "");
        // This row is decided by a call mode count kept in shared preferences under this device
        // id, not by the device manager; a missing count reads as -1, so the row shows only when
        // the stored count is above 1.
        addClick(items, new SharedPreferencesUtil(mContext, mDevId).getIntValue("callmode_count", -1) > 1, "talk_mode",
                R.string.ipc_basic_talkmode, "");
        addClick(items, mMQTTCamera.isSupportVideoLayout(), "video_layout", R.string.ipc_settings_video_layout, "");
        addClick(items, mMQTTCamera.isSupportCameraMode(), "device_work_mode", R.string.ipc_settings_camera_mode, "");
        return items;
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        // Any other id, including the click rows' ids, falls to default and changes nothing.
        switch (id) {
            case "basic_indicator":
                mMQTTCamera.enableIndicatorLight(isChecked);
                break;
            case "basic_flip":
                mMQTTCamera.enableMirror(isChecked);
                break;
            case "basic_osd":
                mMQTTCamera.enableWaterMark(isChecked);
                break;
            case "basic_wdr":
                mMQTTCamera.enableWDR(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(String id) {
        // Stays null for an id with no screen, such as a switch row's id, and then nothing is
        // opened.
        Intent intent = null;
        switch (id) {
            case "basic_flip_mode":
                // Each case only builds an Intent for mDevId; the view is the one asked to start
                // it.
                intent = CameraReversalActivity.getGotoCameraReversalActivityIntent(mDevId, mContext);
                break;
            case "basic_nightvision":
                intent = CameraNightModeActivity.getGotoNightModeActivityIntent(mDevId, mContext);
                break;
            case "nightvision_mode":
                intent = CameraNightVisionModeActivity.getGotoNightVisionModeActivityIntent(mDevId, mContext);
                break;
            case "basic_anti_flicker":
                intent = CameraAntiFlickerActivity.getGotoAntiFlickerActivityIntent(mDevId, mContext);
                break;
            case "display_adjust":
                intent = CameraDisplayAdjustActivity.gotoCameraDisplayAdjustActivity(mDevId, mContext);
                break;
            case "basic_device_volume":
                intent = CameraVoiceVolumeAdjustActivity.getGotoVoiceVolumeAdjustActivityIntent(mDevId, mContext);
                break;
            case "mic_sensitivity":
                // This screen's helper takes the context first and the device id second, unlike
                // the others.
                intent = CameraMicSensitivitySettingActivity.getJumpIntent(mContext, mDevId);
                break;
            case "talk_mode":
                intent = CameraTalkModeActivity.getGotoTalkModeActivityIntent(mDevId, mContext);
                break;
            case "video_layout":
                intent = CameraVideoLayoutActivity.gotoCameraVideoLayoutActivity(mDevId, mContext);
                break;
            case "device_work_mode":
                intent = CameraWorkModeActivity.gotoCameraWorkModeActivityIntent(mDevId, mContext);
                break;
            default:
                break;
        }
        if (intent != null) {
            mView.gotoActivity(intent);
        }
    }
}
