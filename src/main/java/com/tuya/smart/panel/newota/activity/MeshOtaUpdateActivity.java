/*
 * Mesh-network version of the update screen: it adds the "meshId" extra, builds a mesh presenter
 * from the device and mesh IDs, and keeps the screen on. While status is OTA_PROGRESS it blocks
 * back navigation with an informational dialog and posts a notification when the page stops. It
 * hands presenter teardown over on destroy.
 */
package com.tuya.smart.panel.newota.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.MeshOtaNormalPresenter;
import unnamed.OtaNormalPresenter;
import unnamed.ActivityNavigator;

public class MeshOtaUpdateActivity extends OTAUpdateActivity {
    private String meshId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // keepScreenON runs after super.onCreate, so the toolbar has already been set up.
        super.onCreate(savedInstanceState);
        setTitle(R.string.check_firmware_update);
        keepScreenON();
    }

    @Override
    protected void initData() {
        super.initData();
        // super.initData runs first so that devId and the progress-bar choice are set before
        // meshId is read.
        meshId = getIntent().getStringExtra("meshId");
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unlike the base check, this posts the notification for any mesh device that is
        // mid-update, whatever its type.
        if (mOTAStatus == BaseOtaUpdateActivity.OTA_PROGRESS) {
            showNotification();
        }
    }

    @Override
    public OtaNormalPresenter getOtaNormalPresenter() {
        return new MeshOtaNormalPresenter(this, devId, meshId, this);
    }

    public static void gotoOTAActivity(Activity ctx, String devId, String meshId, boolean isNight) {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // When the device is not in the SDK cache, only an error is logged and no screen opens.
        if (bean == null) {
            L.e(TAG, "deviceBean =null");
            return;
        }
        Intent intent = new Intent(ctx, MeshOtaUpdateActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("meshId", meshId);
        intent.putExtra("isNight", isNight);
        ActivityNavigator.navigate(ctx, intent, 0, false);
    }

    @Override
    protected boolean isUpdating() {
        return mOTAStatus == OTA_PROGRESS;
    }

    protected void keepScreenON() {
        // Keep-screen-on is set through the toolbar title view, so the screen stays on while that
        // view is shown; a missing toolbar or title skips it.
        if (mToolBar != null) {
            TextView titleTv = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            if (titleTv != null) {
                titleTv.setKeepScreenOn(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // During an update, back always shows the tip dialog; otherwise the inherited back
        // handling runs.
        if (isUpdating()) {
            showBackDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showBackDialog() {
        // Both buttons only close the dialog, so a back press during an update never leaves the
        // page.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_ota_ble_back_tip),
                getString(R.string.ty_confirm), "", true, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base onDestroy has cancelled the notification.
        otaNormalPresenter.onDestroy();
    }
}
