package com.tuya.smart.api.loginapi;

import android.app.Activity;

import unnamed.BaseService;

/**
 * Privacy statement
 */
public abstract class LoginPrivacyService extends BaseService {
    /**
     * Check and pop up the privacy statement
     */
    public abstract void checkNoticeTip(Activity activity);
}
