/*
 * Shows the camera's settings as a list built by BaseListActivity, driven by a presenter created
 * in onCreate for the inherited mDevId. Row taps arrive as ids. Rename opens a text dialog filled
 * with the current name, and remove asks for confirmation; either reaches the presenter only when
 * confirmed. All other ids go straight to the presenter. Switch and check events are ignored here.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The camera's settings hub (route camera_panel_more). Renaming and removing ask in a dialog
 * first; every other row goes to the presenter.
 */
public class CameraSettingActivity extends BaseListActivity {
    private CameraSettingPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself as both the context and the view.
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_panel_more_title);
    }

    @Override
    public void onClick(String id) {
        if (CameraSettingPresenter.NAME.equals(id)) {
            final EditText name = new EditText(this);
            // An unknown device gives an empty field instead of a crash.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            name.setText(deviceBean == null ? "" : deviceBean.getName());
            new AlertDialog.Builder(this).setTitle(R.string.ipc_settings_device_name).setView(name)
                    .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Whatever text is in the field when confirm is pressed is what gets
                            // sent.
                            mPresenter.renameDevice(name.getText().toString());
                        }
                    }).setNegativeButton(R.string.ty_cancel, null).show();
        } else if (CameraSettingPresenter.REMOVE.equals(id)) {
            new AlertDialog.Builder(this).setMessage(R.string.ipc_settings_remove_device_tip)
                    .setPositiveButton(R.string.ty_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.removeDevice();
                        }
                    }).setNegativeButton(R.string.ty_cancel, null).show();
        } else {
            mPresenter.onClick(id);
        }
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
