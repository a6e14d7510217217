/*
 * Declares the view and model roles for a base-station screen. The model loads sub-camera panel
 * config, registers and removes sub-device listeners by id, reads and switches the alert siren,
 * and fetches the sub-device list and cover pictures. The view shows the bound devices, title,
 * online state, siren state and covers, plus loading and error states.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public interface CameraStationContract {

    interface ICameraStationView {

        void gotoCameraPanelMoreActivity(String devId);

        void finish();

        void showDeviceList(List<DeviceBean> bindDeviceList);


        void updateTitle(String name);

        void setStationOnline(boolean isOnline);

        void updateAlertSirenState(boolean open);

        void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> subDeviceCoverBeans);

        void showLoading();

        void hideLoading();

        void showError();
    }

    interface ICameraStationModel {

        void loadSubCameraPanelConfig(String subDeviceId, CameraSettingThemeUtils.OnGetCameraUIConfigListener callBack);

        void registerListener(String subDeviceId, ISubDevListener subDevListener);

        void unRegisterListener(String subDeviceId);

        boolean isSupportAlertSiren();

        void requestAlertSiren(boolean open);

        boolean isOpenAlertSiren();

        void getStationSubList(String devId);

        void requestSubDeviceCoverPic(ArrayList<String> picIds);

        String getDeviceName();

        boolean isShare();

        boolean isNVRDevice(String subDevId);

        boolean inOnline();
    }
}
