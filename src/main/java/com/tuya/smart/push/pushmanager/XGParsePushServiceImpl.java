/*
 * Push parser for one vendor channel. It delegates parsing and the jump on tap to a
 * ProviderParsePushService bound to this channel's extra key.
 */
package com.tuya.smart.push.pushmanager;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.push.api.XGParsePushService;

public class XGParsePushServiceImpl extends XGParsePushService {
    private final ProviderParsePushService channel = new ProviderParsePushService("xg_message");

    @Override
    public PushBean parseIntent(Intent intent) {
        return channel.parseIntent(intent);
    }

    @Override
    public void xgJump(PushBean pushBean) {
        channel.jump(pushBean);
    }
}
