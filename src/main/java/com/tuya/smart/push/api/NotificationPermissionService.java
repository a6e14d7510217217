/*
 * Abstract contract with one method that runs a notification permission check for a Context.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import unnamed.BaseService;

public abstract class NotificationPermissionService extends BaseService {
    public abstract void permissionCheck(Context context);
}
