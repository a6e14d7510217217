/*
 * Declares the roles for choosing a station's current storage mode: the model applies a
 * StationStorageMode and reports support, and the view redraws or shows an error.
 */
package com.tuya.smart.ipc.station.contract;

import com.tuya.smart.camera.devicecontrol.mode.StationStorageMode;

public interface CameraStationDeviceStorageSelectContract {

    interface ICameraStationDeviceStorageSelectView {

        void updateView(StationStorageMode stationStorageMode);

        void showError();
    }

    interface ICameraStationDeviceStorageSelectModel {

        void setStationStorageCurSet(StationStorageMode stationStorageMode);

        boolean isSupportStationStorageCurSet();
    }

}
