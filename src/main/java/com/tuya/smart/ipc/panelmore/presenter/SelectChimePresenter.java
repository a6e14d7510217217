/*
 * Builds the chime type check list from the camera's supported range and current value, and sends
 * the chime of a checked row to the camera.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the doorbell's chime type; checking a row sets it on the camera.
 */
public class SelectChimePresenter extends CameraListPresenter {

    public SelectChimePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getChimeRange(), mMQTTCamera.getChimeValue(), ChimeMode.values(),
                ChimeMode::getDpValue, R.array.ipc_chime_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The row id maps back to a ChimeMode through the getDpValue used to build the list;
        // isChecked is not read.
        mMQTTCamera.setChimeValue(mode(ChimeMode.values(), ChimeMode::getDpValue, id));
    }
}
