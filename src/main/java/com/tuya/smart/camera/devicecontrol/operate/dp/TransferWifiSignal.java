/*
 * Carries a wifi signal value for one device and reports it through camera events, without
 * building any dps to send. A caller stores a value with updateCurValue, and notifySuccess or
 * notifyFail then publishes a WIFI_SIGNAL event with SUB_ACTION.NONE for the device id of the bean
 * given to the constructor.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.IDpOperator;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class TransferWifiSignal implements IDpOperator {

    public DeviceBean mDevBean;
    /**
     * Holds its initial value until updateCurValue is first called, so getCurValue and
     * notifySuccess return or send that value until then.
     */
    public Object mData = "";

    /**
     * The fully qualified class name, returned by getID.
     */
    public static final String ID = TransferWifiSignal.class.getName();

    public TransferWifiSignal(DeviceBean bean) {
        this.mDevBean = bean;

    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public Object getCurValue() {
        return mData;
    }

    @Override
    public void updateCurValue(Object data) {
        this.mData = data;
    }

    @Override
    public Map<String, Object> generateDpsByName(Object value) {
        // Returns null here, and generateDps returns an empty string, so this operator never
        // produces a dps payload.
        return null;
    }

    @Override
    public String generateDps(Object value) {

        return "";
    }

    @Override
    public String getDevId() {
        // A null bean from the constructor makes this throw NullPointerException, and both notify
        // methods go through here.
        return mDevBean.getDevId();
    }

    @Override
    public int getMax() {
        return 0;
    }

    @Override
    public int getMultiple() {
        return 0;
    }

    @Override
    public int getMin() {
        return 0;
    }

    @Override
    public int getStep() {
        return 0;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public void notifySuccess(int requestID) {
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL,
                CameraNotifyModel.SUB_ACTION.NONE, mData, requestID);

    }

    @Override
    public void notifyFail(String code, String error, int requestID) {
        CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL,
                CameraNotifyModel.SUB_ACTION.NONE, code, error, requestID);
    }


}
