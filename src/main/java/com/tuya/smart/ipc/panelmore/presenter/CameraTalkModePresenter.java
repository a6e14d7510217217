/*
 * Lists the talk modes named in a string array and checks the one stored for this device. On a
 * check, it stores the new mode and rebuilds the list so the mark moves.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One-way (1) or two-way (2) talk, kept with the camera's settings on the phone ("callmode"),
 * where the live panel reads it.
 */
public class CameraTalkModePresenter extends CameraListPresenter {

    public CameraTalkModePresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // This is -1 when nothing is stored, which matches no mode, so no row starts checked.
        int callMode = new SharedPreferencesUtil(mContext, mDevId).getIntValue("callmode", -1);
        String[] names = mContext.getResources().getStringArray(R.array.ipc_talk_modes);
        List<IDisplayableItem> items = new ArrayList<>();
        // Modes are numbered from 1. With two names, the rows get ids 1 and 2 and titles names[0]
        // and names[1].
        for (int mode = 1; mode <= names.length; mode++) {
            items.add(DelegateUtil.generateCheckItem(String.valueOf(mode), names[mode - 1],
                    NormaItem.LOCATE.MIDDLE, mode == callMode));
        }
        return items;
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // The id is the mode number built in getItems, parsed back to an int. The list is rebuilt
        // afterwards so the new check shows.
        new SharedPreferencesUtil(mContext, mDevId).putIntValue("callmode", Integer.parseInt(id));
        updateSettingList();
    }
}
