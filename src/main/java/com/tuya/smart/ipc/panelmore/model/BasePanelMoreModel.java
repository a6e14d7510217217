package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * Model of a settings screen over one camera's data points. A data point whose value is an index
 * into a list of choices is shown as a slider over that list.
 */
public abstract class BasePanelMoreModel extends BaseModel {
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    protected String devId;

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, handler);
        this.devId = devId;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
    }

    /**
     * A slider row for the data point: titled with what it sets, the chosen entry beside it, placed
     * at its index.
     */
    protected IDisplayableItem rangeItem(String dpCode, String title, List<String> range) {
        int index = indexOf(mMQTTCamera.queryValueByDPCode(dpCode, String.class), range.size());
        SeekBarWithTitleItem item = DelegateUtil.generateSeekBarWithTitleItem(dpCode, title,
                range.size() > 1 ? Math.max(index, 0) * 100 / (range.size() - 1) : 0);
        item.setSubTitle(index < 0 ? "" : range.get(index));
        return item;
    }

    /**
     * Publishes the index of the entry nearest the slider's position.
     */
    protected void publishRange(String dpCode, int progress, List<String> range, IPublishDpsCallback callback) {
        int index = Math.round(progress * (range.size() - 1) / 100f);
        mMQTTCamera.publishDP(dpCode, String.valueOf(index), callback);
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public void onDestroy() {
        mMQTTCamera.onDestroy();
    }

    private static int indexOf(String value, int size) {
        try {
            int index = Integer.parseInt(value);
            return index >= 0 && index < size ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
