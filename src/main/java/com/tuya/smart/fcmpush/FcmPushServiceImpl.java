package com.tuya.smart.fcmpush;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.push.api.FcmPushService;
import com.tuya.smart.pushcenter.utils.PushUtil;

import unnamed.ServiceManager;

/**
 * The Firebase push channel: Google services' state, and the push a tapped system notification
 * carries (its fields as the intent's extras).
 */
public class FcmPushServiceImpl extends FcmPushService {

    @Override
    public int isSupportGoogleService(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    @Override
    public PushBean parseIntent(Intent intent) {
        return PushUtil.parseIntent(intent);
    }

    @Override
    public void jump(PushBean pushBean) {
        PushCenterService service = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        if (service != null) {
            service.handlePushBean(pushBean);
        }
    }
}
