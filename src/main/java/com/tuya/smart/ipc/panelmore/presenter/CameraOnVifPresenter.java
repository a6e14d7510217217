/*
 * Builds the ONVIF screen. The switch row is always shown. Only while the camera reports ONVIF on,
 * it also adds an address row and a password change row, each only if the camera supports it.
 * Toggling the switch sends the new state, and tapping the password row opens the change screen
 * for this device.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * ONVIF: its switch and, while on, the camera's ONVIF address and the password change.
 */
public class CameraOnVifPresenter extends CameraListPresenter {
    /**
     * These are the row ids. onClick compares only against CHANGE_PWD, and onSwitch never reads
     * the id because ONVIF_SWITCH is the one switch here.
     */
    private static final String ONVIF_SWITCH = "onvif_switch";
    private static final String ONVIF_IP = "onvif_ip_addr";
    private static final String CHANGE_PWD = "onvif_change_pwd";

    public CameraOnVifPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(DelegateUtil.generateSwitchItem(ONVIF_SWITCH, mContext.getString(R.string.Onvif),
                NormaItem.LOCATE.START, mMQTTCamera.isOnvifOpen()));
        // With ONVIF off, the list is just the switch row. Turning it on needs a rebuild before
        // the other two rows appear.
        if (mMQTTCamera.isOnvifOpen()) {
            if (mMQTTCamera.isSupportOnvifIp()) {
                // The address is shown through String.valueOf as the row's value text.
                items.add(DelegateUtil.generateCheckClickItem(ONVIF_IP, mContext.getString(R.string.ty_ip_addr),
                        String.valueOf(mMQTTCamera.getOnvifIp()), NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE, false, false, true));
            }
            if (mMQTTCamera.isSupportOnvifChangePwd()) {
                items.add(DelegateUtil.generateClickItem(CHANGE_PWD, mContext.getString(R.string.ipc_settings_onvif_change_pwd),
                        "", NormaItem.LOCATE.END, true));
            }
        }
        return items;
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        mMQTTCamera.enableOnvif(isChecked);
    }

    @Override
    public void onClick(String id) {
        if (CHANGE_PWD.equals(id)) {
            // Other ids, including the address row, start nothing here. The new activity is given
            // this presenter's device id.
            mView.gotoActivity(CameraOnvifChangePwdActivity.gotoOnvifChangePwdActivity(mContext, mDevId));
        }
    }
}
