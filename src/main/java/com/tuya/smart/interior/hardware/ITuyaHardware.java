/*
 * Declares a local hardware service: start and stop calls, listeners for dp messages, online
 * status, configuration, discovery and dp-less responses, and bookkeeping of HgwBean entries.
 * Control commands take a bean describing the target and report their outcome through an
 * IResultCallback. Listener registration comes in matching register and unregister pairs.
 */
package com.tuya.smart.interior.hardware;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

import unnamed.HardwareControlBean;
import unnamed.HardwareNormalControlBean;

public interface ITuyaHardware {

    // start
    void startService(Context context);

    // stop
    void stopService(Context context);

    /**
     * just start
     */
    void justStartService(Context context);

    /**
     * just stop
     */
    void justStopService(Context context);

    void setDevDpMessageListener(ILocalDpMessageRespListener localDpMessageRespListener);

    void setDevLocalOnlineStatusListener(ILocalOnlineStatusListener localOnlineStatusListener);

    /**
     * @param gwId     主网关地址
     */
    void addHgw(final HgwBean hgwBean, final String gwId);

    /**
     * 新设备
     */
    void addHgw(final HgwBean hgwBean);

    void registerDevConfigListener(IDeviceHardwareConfigListener deviceHardwareConfigListener);

    void unRegisterDevConfigListener(IDeviceHardwareConfigListener deviceHardwareConfigListener);

    void registerDevFindListener(IDeviceHardwareFindListener deviceHardwareFindListener);

    void unRegisterDevFindListener(IDeviceHardwareFindListener deviceHardwareFindListener);

    List<HgwBean> queryDev();

    // 控制
    @Deprecated
    void normalControl(HardwareNormalControlBean devStatusControlBean, IResultCallback callback);

    // 设备返回无dp数据监听
    void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener devResponseWithoutDpDataListener);

    /**
     * Takes a HardwareControlBean, where the deprecated normalControl takes a
     * HardwareNormalControlBean. The outcome is reported through callback.
     */
    void control(HardwareControlBean commonDevInfoBean, IResultCallback callback);


    /**
     * delete dev
     *
     * @param devId dev id
     */
    void deleteDev(String devId);

    /**
     * Despite its name, it takes a device id and returns an HgwBean rather than an id.
     */
    HgwBean getDevId(String devId);

    /**
     * Entries here are keyed by gateway id, while deleteDev and getDevId take a device id.
     */
    void putHgwBean(String gwId, HgwBean hgwBean);

    void removeHgwBean(String gwId);
}
