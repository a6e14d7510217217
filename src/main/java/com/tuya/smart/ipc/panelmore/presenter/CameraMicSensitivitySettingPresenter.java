/*
 * Lists the camera's microphone sensitivity values as check rows and sends the checked value.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * Check list of the microphone sensitivity levels the camera offers.
 */
public class CameraMicSensitivitySettingPresenter extends CameraListPresenter {

    public CameraMicSensitivitySettingPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // The unit is empty, so each row is titled with the value alone and uses the same text as
        // its id.
        return checkList(mMQTTCamera.getMicSensitivityRange(), mMQTTCamera.getMicSensitivityValue(), "");
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The id string goes to the device as it is, whatever isChecked says.
        mMQTTCamera.setMicSensitivity(id);
    }
}
