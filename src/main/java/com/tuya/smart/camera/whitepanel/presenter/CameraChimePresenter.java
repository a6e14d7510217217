/*
 * Holds the chime choice as local state: init reads type, run time and its bounds from the device
 * manager and pushes them to the view. selectType, addRunTime and minusRunTime change only this
 * state and the view. setFinal is the single place that writes to the device, and onDestroy
 * releases the device manager.
 */
package com.tuya.smart.camera.whitepanel.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.whitepanel.view.ISelectedBellTypeView;

/**
 * The doorbell's chime type (chime_settings) and, for a digital chime, its run time
 * (chime_ring_time) within the device's range. The choice goes to the device on finish.
 */
public class CameraChimePresenter extends BasePresenter {
    private final ISelectedBellTypeView mView;
    private final MqttIPCCameraDeviceManager mDeviceManager;
    private ChimeMode mMode = ChimeMode.NONE;
    /**
     * Kept between mMinRunTime and mMaxRunTime by the plus and minus steps.
     */
    private int mRunTime;
    private int mMinRunTime;
    private int mMaxRunTime;

    public CameraChimePresenter(Context context, String devId, ISelectedBellTypeView view) {
        super(context);
        mView = view;
        mDeviceManager = new MqttIPCCameraDeviceManager(devId, null);
    }

    /**
     * Shows the device's current type and run time.
     */
    public void init() {
        // toInt turns any non-Number (null, a String) into 0, so missing bounds read as 0.
        mMinRunTime = toInt(mDeviceManager.getChimeMinRunTime());
        mMaxRunTime = toInt(mDeviceManager.getChimeMaxRunTime());
        // The stored time is raised to the minimum but not cut to the maximum; with min 1 and a
        // stored 0 the page starts at 1.
        mRunTime = Math.max(mMinRunTime, toInt(mDeviceManager.getChimeTimeValue()));
        String value = String.valueOf(mDeviceManager.getChimeValue());
        // No break: if several modes share a DP value the last one wins, and with no match mMode
        // keeps its previous value (NONE on the first call).
        for (ChimeMode mode : ChimeMode.values()) {
            if (mode.getDpValue().equals(value)) {
                mMode = mode;
            }
        }
        mView.setMode(mMode);
        showMode();
        showRunTime();
    }

    public void selectType(ChimeMode mode) {
        mMode = mode;
        showMode();
    }

    public void addRunTime() {
        if (mRunTime < mMaxRunTime) {
            mRunTime++;
            showRunTime();
        }
    }

    public void minusRunTime() {
        if (mRunTime > mMinRunTime) {
            mRunTime--;
            showRunTime();
        }
    }

    /**
     * Sends the chosen type (and a digital chime's run time) to the device and closes the page.
     */
    public void setFinal() {
        mDeviceManager.setChimeValue(mMode);
        if (mMode == ChimeMode.DIGITAL) {
            mDeviceManager.setChimeTimeValue(mRunTime);
        }
        mView.closePage();
    }

    private void showMode() {
        // Run-time controls appear only for a digital chime, and finish is offered only once some
        // type is chosen.
        mView.displayRunTime(mMode == ChimeMode.DIGITAL);
        mView.displayFinish(mMode != ChimeMode.NONE);
    }

    private void showRunTime() {
        mView.setRunTime(mRunTime);
        // Each button is enabled exactly when one more step fits; with max 10 and run time 10,
        // plus is disabled and minus enabled.
        mView.addEnable(mRunTime < mMaxRunTime);
        mView.minusEnable(mRunTime > mMinRunTime);
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public void onDestroy() {
        // Releases the device manager before the base presenter tears down.
        mDeviceManager.onDestroy();
        super.onDestroy();
    }
}
