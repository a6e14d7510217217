/*
 * Shows the SD card recording mode as a check list marked with the camera's current value. The
 * checked mode is written back through setRecodeMode.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the SD card recording mode; checking a row sets it on the camera.
 */
public class CameraRecordModePresenter extends CameraListPresenter {

    public CameraRecordModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // No range is passed here, unlike the night mode and flip lists, which hand checkList the
        // camera's range.
        return checkList(null, mMQTTCamera.getRecordModelValue(), RecordMode.values(),
                RecordMode::getDpValue, R.array.ipc_record_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The id becomes a RecordMode by the same getDpValue key as getItems. isChecked is not
        // read.
        mMQTTCamera.setRecodeMode(mode(RecordMode.values(), RecordMode::getDpValue, id));
    }
}
