package com.tuya.smart.push.api;

import unnamed.BaseService;

/**
 * Abstract contract with one boolean push-support query.
 */
public abstract class VivoService extends BaseService {
    public abstract boolean isSupportVivoPush();
}
