/*
 * Shows the doorbell ring tune as a check list, limited by the camera's ring sound range and
 * marked with the current tune. The checked tune is sent back through setDoorBellRingSounds.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

/**
 * Check list of the doorbell's ring tune; checking a row sets it on the camera.
 */
public class CameraSelectBellRingSoundPresenter extends CameraListPresenter {

    public CameraSelectBellRingSoundPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // The same ipc_ring_sound_modes names also title the base station's alarm sound and
        // ringtone rows.
        return checkList(mMQTTCamera.getBellRingSoundModeRange(), mMQTTCamera.getDoorBellRingSounds(), DoorBellRingSoundsMode.values(),
                DoorBellRingSoundsMode::getDpValue, R.array.ipc_ring_sound_modes);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // isChecked is ignored. The id maps back to a DoorBellRingSoundsMode by the getDpValue key
        // used in getItems.
        mMQTTCamera.setDoorBellRingSounds(mode(DoorBellRingSoundsMode.values(), DoorBellRingSoundsMode::getDpValue, id));
    }
}
