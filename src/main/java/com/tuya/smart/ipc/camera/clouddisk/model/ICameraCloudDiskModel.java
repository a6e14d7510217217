/*
 * Declares cloud disk operations for a camera: storage URL, service status, capacity, and reading
 * or setting per-device properties. It also holds the message codes 30001 to 30005 and the service
 * status strings.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;

public interface ICameraCloudDiskModel {
    int MSG_CLOUD_STORAGE_URL = 30001;
    int MSG_CLOUD_DISK_SERVICE = 30002;
    int MSG_CLOUD_DISK_CAPACITY = 30003;
    int MSG_CLOUD_DISK_PROPERTY = 30004;
    int MSG_SET_CLOUD_DISK_PROPERTY = 30005;
    /**
     * The three status values: non-existent, not activated, and activated.
     */
    String CLOUD_DISK_NON_EXISTENT = "non-existent";
    String CLOUD_DISK_NON_ACTIVATED = "nonactivated";
    String CLOUD_DISK_ACTIVATED = "activated";

    void getCloudStorageUrl();

    void getCloudDiskServiceStatus();

    void getCloudDiskCapacity();

    void getCloudDiskProperty();

    void setCloudDiskProperty(DiskSubIdPropertyBean propertyBean, boolean isOpen);

}
