/*
 * Passes the picture brightness, contrast and sharpness settings between a display-adjust screen
 * and a camera device manager created for devId. Each setting has the same set of calls: a support
 * check, a {min, max} range, the current value, the step, the unit, and a setter that sends a new
 * value. Values the manager returns as objects go through intOf, so numbers and numeric strings
 * become ints and anything else becomes 0. The manager is built with a null listener, and
 * onDestroy releases it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.view.ICameraLoadView;

/**
 * The picture's brightness, contrast and sharpness: whether the camera has each, its range, step,
 * unit and value, and setting it.
 */
public class CameraDisplayAdjustPresenter extends BasePanelMorePresenter {
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraDisplayAdjustPresenter(Context context, String devId, ICameraLoadView view) {
        super(context);
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
    }

    private static int intOf(Object value) {
        // Reuses CameraListPresenter's conversion: a Number is truncated to int, a string like
        // "40" gives 40, and null or text such as "40.5" gives 0.
        return CameraListPresenter.intOf(value);
    }

    public boolean isSupportDisplayBright() {
        return mMQTTCamera.isSupportDisplayAdjustBright();
    }

    public int[] getDisplayBrightProgressRange() {
        // Index 0 is the minimum and index 1 the maximum; either one that cannot be read becomes
        // 0, so a missing maximum gives {min, 0}.
        return new int[]{intOf(mMQTTCamera.getMinDisplayAdjustBright()), intOf(mMQTTCamera.getMaxDisplayAdjustBright())};
    }

    public int getDisplayBrightProgress() {
        return intOf(mMQTTCamera.getDisplayAdjustBrightProgress());
    }

    public int getDisplayBrightStep() {
        return mMQTTCamera.getDisplayBrightStep();
    }

    public String getDisplayBrightUnit() {
        return mMQTTCamera.getDisplayBrightUnit();
    }

    public void setDisplayBrightProgress(int progress) {
        mMQTTCamera.setDisplayAdjustBrightProgress(progress);
    }

    public boolean isSupportDisplayContrast() {
        return mMQTTCamera.isSupportDisplayAdjustContrast();
    }

    public int[] getDisplayContrastProgressRange() {
        return new int[]{intOf(mMQTTCamera.getMinDpDisplayAdjustContrast()), intOf(mMQTTCamera.getMaxDpDisplayAdjustContrast())};
    }

    public int getDisplayContrastProgress() {
        return intOf(mMQTTCamera.getDisplayAdjustContrastProgress());
    }

    public int getDisplayContrastStep() {
        return mMQTTCamera.getDisplayContrastStep();
    }

    public String getDisplayContrastUnit() {
        return mMQTTCamera.getDisplayContrastUnit();
    }

    public void setDisplayAdjustContrastProgress(int progress) {
        mMQTTCamera.setDisplayAdjustContrastProgress(progress);
    }

    public boolean isSupportDisplaySharpness() {
        return mMQTTCamera.isSupportDisplayAdjustSharpness();
    }

    public int[] getDisplaySharpnessProgressRange() {
        return new int[]{intOf(mMQTTCamera.getMinDpDisplayAdjustSharpness()), intOf(mMQTTCamera.getMaxDpDisplayAdjustSharpness())};
    }

    public int getDisplaySharpnessProgress() {
        return intOf(mMQTTCamera.getDisplayAdjustSharpnessProgress());
    }

    public int getDisplaySharpnessStep() {
        return mMQTTCamera.getDisplaySharpnessStep();
    }

    public String getDisplaySharpnessUnit() {
        return mMQTTCamera.getDisplaySharpnessUnit();
    }

    public void setDisplayAdjustSharpnessProgress(int progress) {
        mMQTTCamera.setDisplayAdjustSharpnessProgress(progress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager this presenter created; it is private and is not handed to any
        // other object here.
        mMQTTCamera.onDestroy();
    }
}
