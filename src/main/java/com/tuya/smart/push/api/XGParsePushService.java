/*
 * Abstract contract that turns an Intent into a PushBean and passes a PushBean to xgJump.
 */
package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;

import unnamed.BaseService;

public abstract class XGParsePushService extends BaseService {
    public abstract PushBean parseIntent(Intent intent);
    public abstract void xgJump(PushBean pushBean);
}
