/*
 * Builds the single slider row for the PIR alarm interval and publishes the user's choice, both
 * through the base model's range helpers over the five interval choices.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.func.FuncSelectAlarmInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIR alarm interval (pir_alarm_interval) on a slider over its choices.
 */
public class CameraPIRAlarmIntervalModel extends BasePanelMoreModel {
    private static final String PIR_ALARM_INTERVAL = "pir_alarm_interval";

    public CameraPIRAlarmIntervalModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> items = new ArrayList<>();
        // A stored value of "2" over five choices places the slider at 2*100/4 = 50 and labels it
        // 1min.
        items.add(rangeItem(PIR_ALARM_INTERVAL, mContext.getString(R.string.ipc_alarm_interval_set),
                FuncSelectAlarmInterval.getRangeValueList()));
        return items;
    }

    /**
     * Taps are ignored; this screen changes only through the slider.
     */
    public void onOperateClickItem(String item) {
    }

    public void onProgressChanged(String item, int position, IPublishDpsCallback callback) {
        // position is the slider's 0-100 value; 60 maps to round(60*4/100) = round(2.4) = 2, which
        // is 1min.
        publishRange(PIR_ALARM_INTERVAL, position, FuncSelectAlarmInterval.getRangeValueList(), callback);
    }
}
