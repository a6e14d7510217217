/*
 * Three storage screens are served by one class. Every request reads or writes a data point on the
 * base model's gateway camera, mMQTTGWCamera, and answers only by posting a message to the handler
 * given at construction. Reads take the value at call time. Format, unmount and storage selection
 * answer from the publish callback instead. Strings reported by the device become numbers through
 * toInt, which yields null instead of throwing. The device callbacks at the end do nothing, so a
 * screen sees changes only when it asks again.
 */
package com.tuya.smart.ipc.station.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseStationModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageContract;
import com.tuya.smart.ipc.station.contract.CameraStationDeviceStorageSelectContract;
import com.tuya.smart.ipc.station.contract.CameraStationStorageContract;

/**
 * The station's storages from its data points. Results: 9010 storage state, 9011 format sent
 * (arg1 1 with the error), 9012 format progress, 9013 capacity, 9021 unmount, 9030 storages
 * present (1 SD, 2 HDD, 3 both), 9031 current storage as the same bits, 9032 storage chosen.
 */
public class CameraStationDeviceStorageModel extends BaseStationModel implements CameraStationDeviceStorageContract.ICameraStationDeviceStorageModel,
        CameraStationDeviceStorageSelectContract.ICameraStationDeviceStorageSelectModel, CameraStationStorageContract.ICameraStationStorageModel {
    public static final int MSG_STORAGE_INFO = 9030;
    public static final int MSG_CUR_STORAGE = 9031;
    public static final int MSG_STORAGE_SET = 9032;

    public CameraStationDeviceStorageModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void isExistStorage(int storageType) {
        // The SD state goes through toInt, so a value that is not a whole number arrives as a null
        // obj while arg1 still says success.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE_STATUS, ARG1_OPERATE_SUCCESS, toInt(mMQTTGWCamera.getStationSDState())));
    }

    @Override
    public void requestStorage(int storageType) {
        Object value = mMQTTGWCamera.queryValueByDPCode("station_sd_storage", String.class);
        // A missing data point gives a null obj under success. Otherwise its string form is
        // wrapped in a CameraSDInfoBean.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE, ARG1_OPERATE_SUCCESS, value == null ? null : new CameraSDInfoBean(String.valueOf(value))));
    }

    @Override
    public void format(int storageType) {
        // Success here means the publish went out, not that formatting has finished. Progress is
        // read separately through requestFormatPercent.
        mMQTTGWCamera.publishDP("station_sd_format", true, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE_FORMAT, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(String code, String error) {
                // The error text travels as obj; the error code is dropped.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE_FORMAT, ARG1_OPERATE_FAIL, error));
            }
        });
    }

    @Override
    public void requestFormatPercent(int storageNum) {
        Object percent = mMQTTGWCamera.queryValueByDPCode("station_sd_format_state", String.class);
        // A missing progress value is reported as a failure with no obj. Otherwise the raw value
        // is sent as obj without being parsed.
        mHandler.sendMessage(percent == null ? MessageUtil.getMessage(MSG_STATION_STORAGE_FORMAT_STATE, ARG1_OPERATE_FAIL) : MessageUtil.getMessage(MSG_STATION_STORAGE_FORMAT_STATE, ARG1_OPERATE_SUCCESS, percent));
    }

    @Override
    public boolean isSupportUmountSDCard() {
        // Returns false while the gateway camera is absent, so callers can check this before
        // calling requestUmountSDCard.
        return mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationSDUninstall();
    }

    @Override
    public void requestUmountSDCard() {
        mMQTTGWCamera.publishDP("station_sd_umount", true, new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE_UNINSTALL, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(String code, String error) {
                // Unlike a failed format, a failed unmount carries no error text.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STATION_STORAGE_UNINSTALL, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public void getStorageInfo() {
        // For example, a reported type of "3" gives 3 (both storages), while "x" gives a null obj.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_STORAGE_INFO, ARG1_OPERATE_SUCCESS, toInt(mMQTTGWCamera.getStationStorageType())));
    }

    @Override
    public void getCurStorage() {
        Integer cur = toInt(mMQTTGWCamera.getStationStorageCurSet());
        // The device reports an index, and shifting turns it into the same bits MSG_STORAGE_INFO
        // uses. A report of "0" gives 1 (SD) and "1" gives 2 (HDD). A missing or unparsable index
        // gives 0, which matches no bit.
        mHandler.sendMessage(MessageUtil.getMessage(MSG_CUR_STORAGE, ARG1_OPERATE_SUCCESS, cur == null ? 0 : 1 << cur));
    }

    @Override
    public void setStationStorageCurSet(final StationStorageMode stationStorageMode) {
        // The mode's own dp value is what gets published. The mode object itself is sent back on
        // success, so the screen shows exactly the mode it asked for.
        mMQTTGWCamera.publishDP("station_storage_set", stationStorageMode.getDpValue(), new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STORAGE_SET, ARG1_OPERATE_SUCCESS, stationStorageMode));
            }

            @Override
            public void onFailure(String code, String error) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_STORAGE_SET, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public boolean isSupportStationStorageCurSet() {
        return mMQTTGWCamera != null && mMQTTGWCamera.isSupportStationStorageCurSet();
    }

    /**
     * Parses any object by its string form. For example, "2" and Integer 2 both give 2, while
     * "2.0" and null give null.
     */
    private static Integer toInt(Object value) {
        try {
            return value == null ? null : Integer.valueOf(String.valueOf(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDeviceDpUpdate(String dps) {
    }

    @Override
    public void onDeviceRemoved() {
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceInfoUpdate() {
    }
}
