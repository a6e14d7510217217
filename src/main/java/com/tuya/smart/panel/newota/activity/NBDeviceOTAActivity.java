/*
 * NB-device update screen: it creates an NB presenter for the device ID and has the upgrade button
 * start the upgrade through it.
 */
package com.tuya.smart.panel.newota.activity;

import android.os.Bundle;

import unnamed.NbOtaNormalPresenter;

public class NBDeviceOTAActivity extends OTAUpdateActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // With a null devId no presenter is created; an empty string still gets one.
        if (devId == null) {
            return;
        }
        otaNormalPresenter = new NbOtaNormalPresenter(this, devId, this);
        otaNormalPresenter.init();
    }

    @Override
    public void startOTA() {
        // Runs only after the user confirms the pre-upgrade dialog of the base class.
        otaNormalPresenter.startUpgrade();
    }

}
