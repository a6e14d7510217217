/*
 * Shows the PIR switch and the sensitivity slider as the camera supports them. It sends switch
 * changes, and slider positions converted to the device's sensitivity range.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's PIR (body heat) detection: its switch and, while on, its sensitivity slider.
 */
public class CameraIPCPIRPresenter extends CameraListPresenter {
    private static final String PIR_SWITCH = "pir_switch";
    private static final String PIR_SENSITIVITY = "pir_sensitivity";

    public CameraIPCPIRPresenter(Context context, IBaseListView view, String devId) {
        super(context, view, devId);
    }

    @Override
    protected List<IDisplayableItem> getItems() {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mMQTTCamera.isSupportIpcPIR()) {
            items.add(DelegateUtil.generateSwitchItem(PIR_SWITCH, mContext.getString(R.string.ipc_pir_switch),
                    NormaItem.LOCATE.START, mMQTTCamera.isIpcPIROpen()));
        }
        // The slider shows when sensitivity is supported and the switch is either absent or on, so
        // turning the switch off removes the slider the next time the list is rebuilt.
        if (mMQTTCamera.isSupportPIRSensitivity() && (!mMQTTCamera.isSupportIpcPIR() || mMQTTCamera.isIpcPIROpen())) {
            // The stored value is mapped onto 0-100: for example, value 3 in 1..5 gives
            // (3-1)*100/4 = 50.
            items.add(DelegateUtil.generateSeekBarWithTitleItem(PIR_SENSITIVITY, mContext.getString(R.string.ipc_pir_set),
                    toProgress(mMQTTCamera.getPIRSensitivity(), mMQTTCamera.getMinValuePIRSensitivity(),
                            mMQTTCamera.getMaxValuePIRSensitivity())));
        }
        return items;
    }

    @Override
    public void onSwitch(String id, boolean isChecked) {
        if (PIR_SWITCH.equals(id)) {
            mMQTTCamera.enableIpcPIR(isChecked);
        }
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        if (PIR_SENSITIVITY.equals(id)) {
            // The position goes back through the device's min, max and step: for example, 50 in
            // 1..5 with step 1 gives 1 + round(4*50/100) = 3.
            mMQTTCamera.setPIRSensitivity(fromProgress(progress, mMQTTCamera.getMinValuePIRSensitivity(),
                    mMQTTCamera.getMaxValuePIRSensitivity(), mMQTTCamera.getStepPIRSensitivity()));
        }
    }
}
