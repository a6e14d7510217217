/*
 * Abstract contract for Google-services push: an int support check for a Context, converting an
 * Intent into a PushBean, and handling a PushBean through jump.
 */
package com.tuya.smart.push.api;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;

import unnamed.BaseService;

public abstract class FcmPushService extends BaseService {
    /**
     * The result is an int rather than a boolean; PushManagerService sends it unchanged as sptfcm.
     */
    public abstract int isSupportGoogleService(Context context);
    public abstract PushBean parseIntent(Intent intent);
    public abstract void jump(PushBean pushBean);
}
