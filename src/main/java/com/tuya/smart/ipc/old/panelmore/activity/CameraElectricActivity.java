/*
 * Battery settings screen built on the shared list base. The only item click it handles, the
 * low-power tip, opens a dialog whose number picker is bounded by the presenter's minimum and
 * maximum and starts at its current threshold. Picker changes are stored in the presenter as they
 * happen, and the confirm button asks the presenter to send the value; hideLowPowerDialog
 * dismisses the dialog.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.dialog.BaseDialog;
import com.tuya.smart.cmera.uiview.dialog.CustomDialog;
import com.tuya.smart.cmera.uiview.dialog.IViewConvertListener;
import com.tuya.smart.cmera.uiview.dialog.ViewHolder;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.presenter.CameraElectricPresenter;
import com.tuya.smart.ipc.old.panelmore.view.ICameraElectricView;

public class CameraElectricActivity extends BaseListActivity implements ICameraElectricView {
    private CameraElectricPresenter mPresenter;
    private BaseDialog mLowPowerDialog;

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraElectricActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void initPresenter() {
        // Created after super.onCreate, so the device id resolved by the base class is already
        // set.
        mPresenter = new CameraElectricPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {
        // Items are matched by the enum constant's name; any other id is ignored.
        if (CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name().equals(id)) {
            showLowPowerDialog();
        }
    }

    @Override
    public void onChecked(String id, boolean curChecked) {

    }

    @Override
    public void onSwitched(String id, boolean curChecked) {

    }

    @Override
    public void showLowPowerDialog() {
        // A new dialog is built on every call and replaces the previous reference.
        mLowPowerDialog = new CustomDialog().setmViewConvertListener(new IViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, BaseDialog dialog) {
                holder.setNumberPickStartAndEndValue(R.id.np_electric_low_power, mPresenter.getMinElectricTip(), mPresenter.getMaxElectricTip());
                holder.setNumberPickerCurValue(R.id.np_electric_low_power, mPresenter.getElectricLowPowerLevelValue());
                holder.setOnValueChangeListener(R.id.np_electric_low_power, new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        // Each scroll step only updates the presenter's pending value; nothing is
                        // sent until confirm is pressed.
                        mPresenter.setElectricLowPowerLevelValue(newVal);
                    }
                });
                holder.setOnClickListener(R.id.btn_confirm_low_power_tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.putElectricLowPowerLevelValue();
                    }
                });
            }
        }).setLayoutId(R.layout.camera_dialog_electric_low_power_setting).setOutCancel(true);
        // Shows the dialog only if this instance is not already attached to the fragment manager.
        if (!mLowPowerDialog.isAdded()) {
            mLowPowerDialog.show(getSupportFragmentManager(), "lowPowerTipDialog");
        }
    }

    @Override
    public void hideLowPowerDialog() {
        if (mLowPowerDialog != null) {
            // Clearing the reference makes a repeated hide call do nothing.
            mLowPowerDialog.dismiss();
            mLowPowerDialog = null;
        }
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_electric_title);
    }
}
