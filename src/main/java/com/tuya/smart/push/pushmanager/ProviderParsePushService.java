package com.tuya.smart.push.pushmanager;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.pushcenter.utils.PushUtil;

import java.util.Map;

import unnamed.ServiceManager;

/**
 * A push channel whose tapped notification starts the app with the message's fields, as JSON, in
 * one extra of the intent.
 */
class ProviderParsePushService {
    private final String extraKey;

    ProviderParsePushService(String extraKey) {
        this.extraKey = extraKey;
    }

    PushBean parseIntent(Intent intent) {
        String message = intent.getStringExtra(extraKey);
        if (message == null) {
            return null;
        }
        Map<String, String> data = JSON.parseObject(message, Map.class);
        return PushUtil.parseData(data);
    }

    void jump(PushBean pushBean) {
        PushCenterService service = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        if (service != null) {
            service.handlePushBean(pushBean);
        }
    }
}
