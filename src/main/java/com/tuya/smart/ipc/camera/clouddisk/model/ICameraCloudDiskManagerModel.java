package com.tuya.smart.ipc.camera.clouddisk.model;

public interface ICameraCloudDiskManagerModel {
    /**
     * Takes a devId, unlike the no-argument version in ICameraCloudDiskModel.
     */
    void getCloudStorageUrl(String devId);
    void getCloudDiskServiceStatus();
}
