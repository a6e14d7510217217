/*
 * Shows the picture flip setting as a check list, using the camera's mirror flip range and current
 * mode. The checked mode is sent back through setMirrorFlipMode.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the picture flip; checking a row sets it on the camera.
 */
public class CameraReversalPresenter extends CameraListPresenter {

    public CameraReversalPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        return checkList(mMQTTCamera.getMirrorFlipModeRange(), mMQTTCamera.getMirrorFlipMode(), CameraFlipMode.values(),
                CameraFlipMode::getDpValue, R.array.ipc_flip_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is not used. The row id resolves to a CameraFlipMode through the same
        // getDpValue key the rows were built with.
        mMQTTCamera.setMirrorFlipMode(mode(CameraFlipMode.values(), CameraFlipMode::getDpValue, id));
    }
}
