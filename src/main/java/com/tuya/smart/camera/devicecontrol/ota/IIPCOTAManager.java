/*
 * Declares how callers check for, read and start camera firmware upgrades, with check and upgrade
 * results arriving as CameraNotifyModel events instead of return values.
 */
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;

import java.util.List;

public interface IIPCOTAManager {

    /**
     * 请求固件升级信息，会从云端请求对应ota信息
     * 结果会发送对应的{@link com.tuya.smart.camera.utils.event.model.CameraNotifyModel}事件
     */
    void checkFirmwareVersionUpdate();


    /**
     * 获取需要升级的ota 数据
     */
    List<CameraUpgradeInfoBean> getAllUpGradeInfo();

    /**
     * 获取当前固件升级百分比
     *
     * @return 在不升级下也会返回对应的值
     */
    int getFirewareUpgradePercent();

    /**
     * 获取最新的ota数据
     */
    CameraUpgradeInfoBean getUpGradeInfo();


    /**
     * In IPCOTAManager this releases the OTA instance and clears the shared singleton.
     */
    void onDestroy();

    /**
     * 请求固件升级
     * 结果会发送对应的{@link com.tuya.smart.camera.utils.event.model.CameraNotifyModel}事件
     */
    void requestFirmwareUpgrade();
}
