package com.tuya.smart.api.loginapi;

import unnamed.BaseService;

/**
 * isExpire refers to the time limit of the experience mode reported by isExperience.
 */
public abstract class SplashService extends BaseService {
    /**
     * whether is experience
     */
    public abstract boolean isExperience();

    /**
     * experience time is expire
     */
    public abstract boolean isExpire();
}
