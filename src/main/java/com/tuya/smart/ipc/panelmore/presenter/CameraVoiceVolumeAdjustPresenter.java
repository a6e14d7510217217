/*
 * Shows one slider for the device volume when the camera supports it, and writes each slider
 * change back to the camera.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera speaker's volume on a slider.
 */
public class CameraVoiceVolumeAdjustPresenter extends CameraListPresenter {
    private static final String VOLUME = "basic_device_volume";

    public CameraVoiceVolumeAdjustPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        // Without voice volume support the list is empty, so no slider can report progress.
        if (mMQTTCamera.isSupportVoiceVolume()) {
            // toProgress places the current volume, between the camera's minimum and maximum, on
            // the slider's scale.
            items.add(DelegateUtil.generateSeekBarWithTitleItem(VOLUME, mContext.getString(R.string.ipc_settings_device_sound),
                    toProgress(mMQTTCamera.getDeviceVolumeValue(), mMQTTCamera.getMinDeviceVolumeValue(),
                            mMQTTCamera.getMaxDeviceVolumeValue())));
        }
        return items;
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // The slider's id is not checked because this list has only one slider. The progress is
        // converted back with the same minimum and maximum plus the camera's step.
        mMQTTCamera.setMicVolume(fromProgress(progress, mMQTTCamera.getMinDeviceVolumeValue(),
                mMQTTCamera.getMaxDeviceVolumeValue(), mMQTTCamera.getDeviceVolumeValueStep()));
    }
}
