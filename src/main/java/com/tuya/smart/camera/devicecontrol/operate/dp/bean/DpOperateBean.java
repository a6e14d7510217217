package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/**
 * One data point of a device with its current value; getDps() gives the dps of the next value
 * (toggle, next enum entry, one step), getDps(value) those of a given value.
 */
public abstract class DpOperateBean {
    public String devId;
    public String dpId;
    public String dpCode;
    public Object curDpValue;
    public SchemaBean schemaBean;
    public long max;
    public long min;
    public int step;
    public int multiple;
    public String unit;

    public DpOperateBean() {
    }

    public DpOperateBean(String devId, String dpId, String dpCode, Object curDpValue, SchemaBean schemaBean) {
        this.devId = devId;
        this.dpId = dpId;
        this.dpCode = dpCode;
        this.curDpValue = curDpValue;
        this.schemaBean = schemaBean;
    }

    public abstract String getDps();

    public abstract String getDps(Object data);
}
