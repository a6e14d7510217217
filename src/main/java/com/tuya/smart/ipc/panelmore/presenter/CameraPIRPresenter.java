/*
 * Shows the PIR sensitivity as a check list limited by the camera's PIR range and marked with its
 * current value. The checked mode is sent back through setPIR.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the PIR sensitivity; checking a row sets it on the camera.
 */
public class CameraPIRPresenter extends CameraListPresenter {

    public CameraPIRPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getPIRModeRange(), mMQTTCamera.getPIR(), PIRMode.values(),
                PIRMode::getDpValue, R.array.ipc_pir_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is ignored. The row id is mapped back to a PIRMode with the same getDpValue
        // key that built the list.
        mMQTTCamera.setPIR(mode(PIRMode.values(), PIRMode::getDpValue, id));
    }
}
