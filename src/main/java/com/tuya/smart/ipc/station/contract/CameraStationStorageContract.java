/*
 * Declares roles for a storage overview: the model fetches storage info and current storage, and
 * the view redraws.
 */
package com.tuya.smart.ipc.station.contract;

public interface CameraStationStorageContract {

    interface ICameraStationStorageView {

        void updateStorageShow(int showType);

        void updateStorageView(int currentStorageType);
    }

    interface ICameraStationStorageModel {

        void getStorageInfo();

        void getCurStorage();
    }
}
