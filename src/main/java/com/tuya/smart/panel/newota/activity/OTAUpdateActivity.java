/*
 * Firmware update screen that hands every action to one OtaNormalPresenter. initPresenter creates
 * and starts it. Starting the upgrade, the auto-upgrade switch and the control and force-update
 * questions all forward to it, and onDestroy releases it.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.ActivityNavigator;
import unnamed.OtaNormalPresenter;

/**
 * Firmware update screen of a device; its presenter follows the cloud's firmware info and the
 * upgrade's progress.
 */
public class OTAUpdateActivity extends BaseOtaUpdateActivity {

    protected OtaNormalPresenter otaNormalPresenter;

    /**
     * Without a cached device for devId, this only logs and does not navigate, so the caller gets
     * no other sign.
     */
    public static void gotoOTAActivity(Activity activity, String devId, boolean isNight) {
        if (TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            L.e(TAG, "deviceBean =null");
            return;
        }
        Intent intent = new Intent(activity, OTAUpdateActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("isNight", isNight);
        ActivityNavigator.navigate(activity, intent, 0, false);
    }

    public OtaNormalPresenter getOtaNormalPresenter() {
        // Makes a new presenter on each call, with this screen as both context and view. Only the
        // one stored by initPresenter is the one the screen uses.
        return new OtaNormalPresenter(this, devId, this);
    }

    @Override
    protected void initPresenter() {
        otaNormalPresenter = getOtaNormalPresenter();
        otaNormalPresenter.init();
    }

    @Override
    public void startOTA() {
        otaNormalPresenter.startUpgrade();
    }

    @Override
    protected void onAutoUpgradeSwitchChange(boolean isChecked) {
        otaNormalPresenter.setAutoUpgrade(isChecked);
    }

    @Override
    public boolean isControl() {
        return otaNormalPresenter.isControl();
    }

    @Override
    public boolean isForceUpdate() {
        return otaNormalPresenter.isForceUpdate();
    }

    @Override
    public void showDialog(String title, String content) {
        // The dialog has only a confirm button, and its null listener just lets the button close
        // it.
        new AlertDialog.Builder(this).setTitle(title).setMessage(content).setPositiveButton(R.string.ty_confirm, null).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the screen being destroyed before initPresenter ran.
        if (otaNormalPresenter != null) {
            otaNormalPresenter.onDestroy();
        }
    }
}
