/*
 * Keeps one process-wide manager that queries, caches and starts camera firmware upgrades through
 * the SDK's ITuyaOta instance. checkFirmwareVersionUpdate fills the cached latest info and the
 * pending list, requestFirmwareUpgrade starts the update, and the listener records progress,
 * resetting the cache on success or failure. Every event uses the FIRMWARE_UPGRADE action with the
 * manager's identity hash as request id. With a null or unknown device id, no OTA instance exists
 * and nothing reaches the SDK.
 */
package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.ArrayList;
import java.util.List;

public final class IPCOTAManager implements IIPCOTAManager {
    public static final String TAG = "IPCOTAManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile IPCOTAManager ipcotaManager;

    public CameraUpgradeInfoBean mUpgradeInfoBean;

    public List<CameraUpgradeInfoBean> mAllUpgradeInfoBean;

    public DeviceBean mDeviceBean;

    public int mFirmwarePrecess = 0;

    public long otaStartTimeStamp = 0;

    public ITuyaOta tuyaOta;


    /**
     * Returning early leaves mDeviceBean and tuyaOta null, and the other methods check these
     * before use.
     */
    public IPCOTAManager(String mDevId) {
        if (mDevId == null) {
            return;
        }
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDeviceBean == null) {
            return;
        }
        tuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        // iOtaListener is a field initializer, so it already holds the listener here even though
        // it is declared below the constructor.
        tuyaOta.setOtaListener(iOtaListener);
    }

    public IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onFailure(int otaType, String code, String error) {
            L.d(TAG, "onFailure: " + otaType + ", code: " + code + ", error: " + error);
            // Success and failure reset the same state, so afterwards getUpGradeInfo returns null
            // and getAllUpGradeInfo returns an empty list or null.
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            if (mAllUpgradeInfoBean != null) {
                mAllUpgradeInfoBean.clear();
            }
            if (mDeviceBean != null) {
                CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.START, code, error, System.identityHashCode(IPCOTAManager.this));
            }
        }

        @Override
        public void onFailureWithText(int otaType, String code, OTAErrorMessageBean otaErrorMessageBean) {
            // This callback, onStatusChanged and onTimeout only log, changing no state and sending
            // no event.
            L.d(TAG, "onFailureWithText: " + otaType + ", code: " + code);
        }

        @Override
        public void onProgress(int otaType, int progress) {
            mFirmwarePrecess = progress;
            L.d(TAG, " getOTA onProgress "+mFirmwarePrecess+", type: " + otaType);
        }

        @Override
        public void onStatusChanged(int otaStatus, int otaType) {
            L.d(TAG, "onStatusChanged: " + otaStatus + ", otaType: " + otaType);
        }

        @Override
        public void onSuccess(int otaType) {
            L.d(TAG, "onSuccess: " + otaType);
            mFirmwarePrecess = 0;
            mUpgradeInfoBean = null;
            if (mAllUpgradeInfoBean != null) {
                mAllUpgradeInfoBean.clear();
            }
            if (mDeviceBean != null) {
                CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                        CameraNotifyModel.SUB_ACTION.OVER, null, System.identityHashCode(IPCOTAManager.this));
            }
        }

        @Override
        public void onTimeout(int otaType) {
            L.d(TAG, "onTimeout: " + otaType);
        }
    };

    /**
     * Copies the display fields and keeps the raw SDK bean attached; the latest-info block in
     * checkFirmwareVersionUpdate builds the same fields inline.
     */
    private CameraUpgradeInfoBean createCameraUpgradeInfoBean(UpgradeInfoBean info) {
        CameraUpgradeInfoBean bean = new CameraUpgradeInfoBean.Builder()
                .lastUpgradeTime(info.getLastUpgradeTime())
                .currentVersion(info.getCurrentVersion())
                .version(info.getVersion())
                .desc(info.getDesc())
                .firmwareDeployTime(info.getFirmwareDeployTime())
                .build();

        bean.setInfoBean(info);
        return bean;
    }


    /**
     * Once built, the instance is returned for any device id, even a different one, until
     * onDestroy clears it.
     */
    public static IPCOTAManager getInstance(String mDevId) {
        if (ipcotaManager == null) {
            synchronized (IPCOTAManager.class) {
                if (ipcotaManager == null) {
                    ipcotaManager = new IPCOTAManager(mDevId);
                }
            }
        }
        return ipcotaManager;
    }

    /**
     * The parameter hides the class name, but ipcotaManager is static, so this still sets the
     * shared field, even when the argument is null.
     */
    public static void setIpcOtaManager(IPCOTAManager IPCOTAManager) {
        IPCOTAManager.ipcotaManager = IPCOTAManager;
    }

    @Override
    public void checkFirmwareVersionUpdate() {
        if (tuyaOta != null && mDeviceBean != null) {
            tuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onFailure(String code, String error) {
                    // A failed check is logged and reported with SUB_ACTION.REQUEST_STATUS.
                    L.d(TAG, "onFailure s " + code + " s1 " + error);
                    CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                            CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, code, error, System.identityHashCode(IPCOTAManager.this));
                }

                @Override
                public void onSuccess(List<UpgradeInfoBean> list) {
                    L.d(TAG, "getOtaInfo onSuccess");

                    // A null or empty result keeps the previous list untouched; otherwise the list
                    // is rebuilt from only the entries with upgrade status 1.
                    if (list != null && !list.isEmpty()) {
                        if (mAllUpgradeInfoBean == null) {
                            mAllUpgradeInfoBean = new ArrayList<>();
                        }
                        mAllUpgradeInfoBean.clear();
                        for (UpgradeInfoBean bean : list) {
                            if (bean.getUpgradeStatus() == 1) {
                                mAllUpgradeInfoBean.add(createCameraUpgradeInfoBean(bean));
                            }
                        }
                    }
                    UpgradeInfoBean bean = (list == null || list.isEmpty()) ? null : list.get(0);
                    if (bean != null) {
                        // Only the first entry counts as latest. Its display fields are rebuilt
                        // when nothing is cached or its status is 1; otherwise the old fields
                        // stay, but setInfoBean below still swaps in the new raw bean. A null or
                        // empty list sends no event.
                        if (mUpgradeInfoBean == null || bean.getUpgradeStatus() == 1) {
                            mUpgradeInfoBean = new CameraUpgradeInfoBean.Builder()
                                    .lastUpgradeTime(bean.getLastUpgradeTime())
                                    .currentVersion(bean.getCurrentVersion())
                                    .version(bean.getVersion())
                                    .desc(bean.getDesc())
                                    .firmwareDeployTime(bean.getFirmwareDeployTime())
                                    .build();
                        }
                        mUpgradeInfoBean.setInfoBean(bean);

                        CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                                CameraNotifyModel.SUB_ACTION.REQUEST_STATUS, bean, System.identityHashCode(IPCOTAManager.this));
                    }

                }
            });
        }
    }


    @Override
    public List<CameraUpgradeInfoBean> getAllUpGradeInfo() {
        // Returns the internal list itself, which is null until the first non-empty successful
        // check, and OTA callbacks clear it in place.
        return mAllUpgradeInfoBean;
    }

    @Override
    public int getFirewareUpgradePercent() {
        return mFirmwarePrecess;
    }

    @Override
    public CameraUpgradeInfoBean getUpGradeInfo() {
        return mUpgradeInfoBean;
    }

    @Override
    public void onDestroy() {
        if (tuyaOta != null) {
            tuyaOta.onDestroy();
        }
        // tuyaOta stays set on this object; clearing the static only makes the next getInstance
        // build a new manager.
        setIpcOtaManager(null);
    }

    @Override
    public void requestFirmwareUpgrade() {
        if (tuyaOta != null) {
            tuyaOta.startOta();
        }
        // The timestamp and the status change happen even when tuyaOta is null.
        otaStartTimeStamp = System.currentTimeMillis();
        if (mUpgradeInfoBean != null) {
            mUpgradeInfoBean.getInfoBean().setUpgradeStatus(2);
        }
        if (mDeviceBean != null) {
            // START is reported right after asking the SDK, without waiting; the outcome arrives
            // later as onSuccess with OVER or onFailure with START.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), CameraNotifyModel.ACTION.FIRMWARE_UPGRADE,
                    CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(IPCOTAManager.this));
        }
    }
}
