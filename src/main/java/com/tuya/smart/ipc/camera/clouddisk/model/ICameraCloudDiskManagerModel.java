package com.tuya.smart.ipc.camera.clouddisk.model;

public interface ICameraCloudDiskManagerModel {
    /**
     * Takes the page type ("" to renew, "order" for the orders), unlike the no-argument version in
     * ICameraCloudDiskModel.
     */
    void getCloudStorageUrl(String type);
    void getCloudDiskServiceStatus();
}
