/*
 * Shows a list-style battery settings screen for one camera and, when the low-power tip entry is
 * clicked, a number-picker dialog for choosing the alert threshold. A presenter built in onCreate
 * with the inherited device id supplies the range, step and current value, stores the picked value
 * and submits it. Lifecycle callbacks are forwarded to the presenter. Moving the picker only
 * updates the presenter's value; the confirm button asks the presenter to submit it, while cancel
 * just dismisses the dialog.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.cmera.uiview.dialog.BaseDialog;
import com.tuya.smart.cmera.uiview.dialog.CustomDialog;
import com.tuya.smart.cmera.uiview.dialog.IViewConvertListener;
import com.tuya.smart.cmera.uiview.dialog.ViewHolder;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraElectricPresenter;
import com.tuya.smart.ipc.panelmore.utils.NumberPickerUtils;
import com.tuya.smart.ipc.panelmore.view.ICameraElectricView;

import java.util.ArrayList;
import java.util.List;

public class CameraElectricActivity extends BaseListActivity implements ICameraElectricView {
    private static final String TAG = "CameraElectricActivity";

    /**
     * Assigned in onCreate; onPause, onResume and onDestroy dereference it without a null check,
     * so they rely on onCreate having run first.
     */
    private CameraElectricPresenter mPresenter;
    /**
     * Replaced by a new dialog on every showLowPowerDialog call and set to null only by
     * hideLowPowerDialog.
     */
    private BaseDialog mLowPowerDialog;

    public static Intent getCameraElectricActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraElectricActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the presenter receives whatever mDevId the base class
        // holds at that point.
        initPresenter();
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mPresenter.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onChecked(String key, boolean checkStatus) {

    }

    @Override
    public void onSwitched(String key, boolean switchStatus) {

    }

    private void initPresenter() {
        mPresenter = new CameraElectricPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String key) {
        // Only the low-power tip key opens the dialog; any other key is ignored. The key is
        // compared with the enum constant's name string.
        if (CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP.name().equals(key)) {
            showLowPowerDialog();
        }
    }

    @Override
    public void showLowPowerDialog() {
        mLowPowerDialog = new CustomDialog().setmViewConvertListener(new IViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseDialog dialog) {

                final List<String> list = new ArrayList<>();
                int min = mPresenter.getMinElectricTip();
                int max = mPresenter.getMaxElectricTip();
                int step = mPresenter.getStepElectricTip();

                // A zero or negative step would stop the loop below from ever advancing, so it is
                // forced to 1. For example, min 10, max 50 and step 10 give the options "10",
                // "20", "30", "40", "50".
                if (step <= 0) {
                    step = 1;
                }

                for (int i = min; i <= max; i += step) {
                    list.add(String.valueOf(i));
                }

                // The picker shows these labels, and its integer value is an index into this
                // array, not the threshold itself.
                final String[] strings = list.toArray(new String[list.size()]);
                holder.setNumberPickDisplay(R.id.np_electric_low_power, strings);

                holder.setNumberPickStartAndEndValue(R.id.np_electric_low_power, 0,
                        strings.length - 1);

                String currentValue = String.valueOf(mPresenter.getElectricLowPowerLevelValue());

                // If the current level is not one of the options, index 0 is kept. For example, a
                // current value of 25 with options 10, 20 and 30 shows "10" without changing the
                // presenter's value.
                int curIndex = 0;
                for (int i = 0; i < strings.length; i++) {
                    if (strings[i].equals(currentValue)) {
                        curIndex = i;
                        break;
                    }
                }
                holder.setNumberPickerCurValue(R.id.np_electric_low_power, curIndex);

                holder.setOnValueChangeListener(R.id.np_electric_low_power,
                        new NumberPicker.OnValueChangeListener() {
                            @Override
                            public void onValueChange(NumberPicker picker, int oldVal, int
                                    newVal) {
                                L.d(TAG,
                                        "oldVal " + oldVal + "newVal " + newVal);

                                int value = 0;
                                try {
                                    // The labels were built with String.valueOf on ints, so
                                    // parsing the label at index newVal gives back the threshold.
                                    // For example, index 2 in the list above yields 30.
                                    value = Integer.parseInt(strings[newVal]);
                                } catch (Exception e) {
                                }
                                // This only records the choice in the presenter; nothing is
                                // submitted until the confirm button is pressed.
                                mPresenter.setElectricLowPowerLevelValue(value);
                            }
                        });

                holder.setOnClickListener(R.id.btn_confirm_low_power_tip,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm does not dismiss the dialog here.
                                mPresenter.putElectricLowPowerLevelValue();
                            }
                        });

                holder.setOnClickListener(R.id.btn_cancel_low_power_tip,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The field can already be null if hideLowPowerDialog ran first.
                                if (mLowPowerDialog != null) {
                                    mLowPowerDialog.dismiss();
                                }
                            }
                        });

                if (holder.getConvertView() != null) {
                    View view = holder.getConvertView().findViewById(R.id.np_electric_low_power);
                    // The text color is applied only when the view found is really a NumberPicker.
                    if (view instanceof NumberPicker) {
                        NumberPickerUtils.setNumberPickerTextColor((NumberPicker) view,
                                getResources().getColor(R.color.text_color));
                    }
                }
            }
        }).setLayoutId(R.layout.camera_dialog_electric_low_power_setting).setOutCancel(true);

        // show attaches the dialog fragment under the tag lowPowerTipDialog; the guard skips it if
        // this instance is already added.
        if (!mLowPowerDialog.isAdded()) {
            mLowPowerDialog.show(getSupportFragmentManager(), "lowPowerTipDialog");
        }
    }

    @Override
    public void hideLowPowerDialog() {
        // The null check makes repeated calls harmless, and clearing the field lets the cancel
        // handler see that no dialog is left.
        if (mLowPowerDialog != null) {
            mLowPowerDialog.dismiss();
            mLowPowerDialog = null;
        }
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_electric_title);
    }
}
