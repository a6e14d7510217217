/*
 * Abstract contract that parses an Intent into a PushBean and passes a PushBean to oppoJump.
 */
package com.tuya.smart.push.api;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;

import unnamed.BaseService;

public abstract class OppoParsePushService extends BaseService {
    public abstract PushBean parseIntent(Intent bundle);
    public abstract void oppoJump(PushBean pushBean);
}
