/*
 * Offers two rows, phone time zone and device time zone, and checks exactly one of them from a
 * stored flag. Checking a row stores the choice and rebuilds the list. Each row shows the zone id
 * it stands for.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Whether the camera screens show times in the phone's time zone or in the device's.
 */
public class CameraTimeZoneSelectPresenter extends CameraListPresenter {
    private static final String PHONE = "phone";
    private static final String DEVICE = "device";

    public CameraTimeZoneSelectPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        // The flag is read and written through static calls that take no device id.
        boolean useDevice = SharedPreferencesUtil.isUseDevTimeZone();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        List<IDisplayableItem> items = new ArrayList<>();
        // The phone row shows the default zone id, such as Europe/Paris. The device row shows the
        // device's zone id, or null when the device is not cached.
        items.add(DelegateUtil.generateCheckItem(PHONE, mContext.getString(R.string.ipc_time_zone_phone),
                TimeZone.getDefault().getID(), NormaItem.LOCATE.START, !useDevice));
        items.add(DelegateUtil.generateCheckItem(DEVICE, mContext.getString(R.string.ipc_time_zone_device),
                deviceBean == null ? null : deviceBean.getTimezoneId(), NormaItem.LOCATE.END, useDevice));
        return items;
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Any id other than device, including phone, selects the phone zone. The rebuild then
        // moves the check mark.
        SharedPreferencesUtil.setUseDevTimeZone(DEVICE.equals(id));
        updateSettingList();
    }
}
