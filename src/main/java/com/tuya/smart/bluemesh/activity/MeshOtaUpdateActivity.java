/*
 * Shows a firmware update screen built on OTAUpdateActivity that adds a mesh id and supplies a
 * MeshOtaPresenter. gotoOTAActivity first checks that TuyaHomeSdk's data cache knows the device.
 * It then starts the screen with devId, meshId and isNight extras, and initData reads meshId back.
 * While mOTAStatus is 1 or 4, the back key shows a dialog instead of leaving. Stopping the screen
 * while the status is 1 posts a notification. The screen is kept on by flagging the toolbar title
 * view.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.MeshOtaPresenter;
import unnamed.OtaPresenter;
import unnamed.ActivityNavigator;

/**
 * @ClassName MeshOtaUpdateActivity.java
 * @Description 升级
 */

public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    /**
     * Filled from the "meshId" extra in initData and handed to each MeshOtaPresenter this class
     * creates.
     */
    private String meshId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.firmware_info);
        keepScreenON();
    }

    @Override
    public void initData() {
        super.initData();
        // Uses the same key that gotoOTAActivity writes.
        meshId = getIntent().getStringExtra("meshId");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only status 1 triggers the notification, even though isUpdating also counts status 4.
        if (mOTAStatus == 1) {
            showNotification();
        }
    }

    @Override
    public OtaPresenter getOtaNormalPresenter() {
        // Builds a new presenter on each call from the inherited devId and this class's meshId.
        return new MeshOtaPresenter(this, devId, meshId, this);
    }

    public static void gotoOTAActivity(Activity mContext, String devId, String mesheId, boolean isNight) {
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // If the device is not in the SDK's cache, the error is logged and no screen is started.
        if (devBean == null) {
            L.e("BaseOtaUpdateActivity", "deviceBean =null");
            return;
        }
        Intent intent = new Intent(mContext, MeshOtaUpdateActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("meshId", mesheId);
        intent.putExtra("isNight", isNight);
        ActivityNavigator.startActivity(mContext, intent, 0, false);
    }

    @Override
    public boolean isUpdating() {
        // Used by onBackPressed to decide between the warning dialog and a normal back.
        return (mOTAStatus == 1 || mOTAStatus == 4);
    }

    protected void keepScreenON() {
        // 保持屏幕不暗
        if (mToolBar != null) {
            TextView textView = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (textView != null) {
                textView.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isUpdating()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showBackDialog() {
        // Empty title and cancel text. Both callbacks only return true, so neither choice leaves
        // the screen or stops the update.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_ota_ble_back_tip)
                , getString(R.string.ty_confirm), "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // otaNormalPresenter is inherited from OTAUpdateActivity and is destroyed after the base
        // class teardown.
        otaNormalPresenter.onDestroy();
    }
}
