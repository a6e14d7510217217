package com.tuya.smart.scene.api;

import unnamed.BaseService;

/**
 * Reports an auto status for the given device id, as a Boolean.
 */
public abstract class SceneDataService extends BaseService {

    /**
     * get data
     *
     * @param deviceId
     * @return status
     */
    public abstract Boolean getAutoStatus(String deviceId);


}
