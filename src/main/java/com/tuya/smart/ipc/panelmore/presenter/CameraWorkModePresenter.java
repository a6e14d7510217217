/*
 * Builds the work mode check list from the camera's current mode, and sends the mode of a checked
 * row to the camera.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the camera's work mode; checking a row sets it on the camera.
 */
public class CameraWorkModePresenter extends CameraListPresenter {

    public CameraWorkModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // Passes null where the video layout and chime lists pass the camera's range.
        return checkList(null, mMQTTCamera.getCameraModeValue(), CameraWorkMode.values(),
                CameraWorkMode::getDpValue, R.array.ipc_work_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id maps back to a CameraWorkMode through getDpValue; isChecked is not read.
        mMQTTCamera.setCameraWorkMode(mode(CameraWorkMode.values(), CameraWorkMode::getDpValue, id));
    }
}
