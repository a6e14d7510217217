/*
 * Abstract contract that turns an Intent into a PushBean and passes a PushBean to huaweiJump.
 */
package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;

import unnamed.BaseService;

public abstract class HuaweiPushService extends BaseService {
    public abstract PushBean parseIntent(Intent intent);
    public abstract void huaweiJump(PushBean pushBean);
}
