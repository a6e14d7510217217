/*
 * Abstract contract for a boolean push-support query, a notification permission request and
 * opening notification settings.
 */
package com.tuya.smart.push.api;

import unnamed.BaseService;

public abstract class OppoService extends BaseService {
    public abstract boolean isSupportOppoPush();
    public abstract void requestNotificationPermission();
    public abstract void openNotificationSetting();
}
