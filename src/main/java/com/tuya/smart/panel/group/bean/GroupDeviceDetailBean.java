/*
 * Holds one device entry for a group device list. It keeps the SDK DeviceBean, its product id, the
 * names of the home and room it belongs to, and whether the entry is checked. Every field is a
 * plain mutable property with no validation. The object references stay null until they are set,
 * and checked starts false.
 */
package com.tuya.smart.panel.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

public class GroupDeviceDetailBean {

    private boolean checked;    // 是否选择
    private String belongHomeName;  // 设备所属家庭
    private String belongRoomName; // 设备所属房间

    private String productId;

    private DeviceBean deviceBean;


    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getProductId() {
        return productId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }
}
