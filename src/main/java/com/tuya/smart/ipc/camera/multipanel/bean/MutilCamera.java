package com.tuya.smart.ipc.camera.multipanel.bean;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.middleware.p2p.CameraP2pManager;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One camera of a multi-camera grid: the device, its place (channel) in the grid, the tab its
 * bottom bar enables once its preview plays (isPreview) and its own P2P session, made on first use.
 */
public class MutilCamera {
    private String devId;
    private DeviceBean deviceBean;
    private volatile boolean isPreview;
    private int channelId;
    private ITuyaSmartCameraP2P<Object> mCameraP2P;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        this.devId = deviceBean.getDevId();
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public synchronized ITuyaSmartCameraP2P<Object> getCameraP2P() {
        if (mCameraP2P == null) {
            // the grid holds one reference to the device's shared session and gives it back in
            // destroyCamera, whatever screen hosts the grid
            mCameraP2P = TuyaSmartCameraP2PFactory.createCameraP2PInside(DeviceInfoUtils.getSDKProviderByDeviceBean(deviceBean), devId, false);
            mCameraP2P.setCameraTag(hashCode());
        }
        return mCameraP2P;
    }

    public synchronized void disconnect(OperationDelegateCallBack callBack) {
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(callBack);
        }
    }

    public synchronized void destroyCamera() {
        if (mCameraP2P != null) {
            CameraP2pManager.getInstance().decrease(devId);
            mCameraP2P.destroyP2P();
            mCameraP2P = null;
        }
    }
}
