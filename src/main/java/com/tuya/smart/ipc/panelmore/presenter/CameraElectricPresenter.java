/*
 * Builds the battery settings rows from what the camera supports and sends lock and
 * low-power-warning changes to it. The level, power source and warning level are shown as text
 * rows, and the lock as a switch. The warning level is set in two steps:
 * setElectricLowPowerLevelValue stores the dialog's choice, and putElectricLowPowerLevelValue
 * later sends it and hides the dialog. The min, max and step getters pass the device's bounds on
 * to the caller.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery: its level and power source, the battery lock, and the level under which the camera
 * warns of low power (picked in a dialog, sent on confirm).
 */
public class CameraElectricPresenter extends CameraListPresenter {
    /**
     * The row id is the enum constant's name rather than a data point code.
     */
    private static final String LOW_POWER_TIP = CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name();
    private static final String LOCK = "wireless_batterylock";
    /**
     * Holds the dialog's pick until confirm; it is 0 until the first pick and keeps its value
     * after being sent.
     */
    private int mLowPowerLevel;

    public CameraElectricPresenter(Context context, ICameraElectricView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mMQTTCamera.isSupportElectric()) {
            items.add(DelegateUtil.generateCheckClickItem("wireless_electricity", mContext.getString(R.string.ipc_electric_title),
                    mMQTTCamera.getElectricValue() + "%", NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, false));
        }
        if (mMQTTCamera.isSupportElectricMode()) {
            String[] modes = mContext.getResources().getStringArray(R.array.ipc_electric_modes);
            // A value that is not a number becomes 0 and so shows the first mode's name.
            int mode = intOf(mMQTTCamera.getElectricModeValue());
            // The mode is used as an index into ipc_electric_modes; with three names, for example,
            // 3 or -1 shows an empty subtitle instead of throwing.
            items.add(DelegateUtil.generateCheckClickItem("wireless_powermode", mContext.getString(R.string.ipc_electric_mode),
                    mode >= 0 && mode < modes.length ? modes[mode] : "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, false));
        }
        if (mMQTTCamera.isSupportElectricLowPowerTip()) {
            items.add(DelegateUtil.generateCheckClickItem(LOW_POWER_TIP, mContext.getString(R.string.ipc_electric_low_power_tip),
                    getElectricLowPowerLevelValue() + "%", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        }
        if (mMQTTCamera.isSupportElectricLock()) {
            items.add(DelegateUtil.generateSwitchItem(LOCK, mContext.getString(R.string.ipc_electric_lock),
                    NormaItem.LOCATE.END, mMQTTCamera.isElectricLock()));
        }
        return items;
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        // No id check: the lock is the only switch this list adds, so any switch event sets it.
        mMQTTCamera.enableElectricLock(isChecked);
    }

    public int getMinElectricTip() {
        return mMQTTCamera.getMinElectricTip();
    }

    public int getMaxElectricTip() {
        return mMQTTCamera.getMaxElectricTip();
    }

    public int getStepElectricTip() {
        return mMQTTCamera.getStepElectricTip();
    }

    public int getElectricLowPowerLevelValue() {
        return intOf(mMQTTCamera.getElectricLowPowerTipValue());
    }

    /**
     * The level picked in the dialog, sent by putElectricLowPowerLevelValue.
     */
    public void setElectricLowPowerLevelValue(int value) {
        mLowPowerLevel = value;
    }

    public void putElectricLowPowerLevelValue() {
        // A level of 0 or less, as before any pick, sends nothing; the dialog is hidden either
        // way.
        if (mLowPowerLevel > 0) {
            mMQTTCamera.setElectricLowPowerTipValue(mLowPowerLevel);
        }
        ((ICameraElectricView) mView).hideLowPowerDialog();
    }
}
