/*
 * Push parser for one vendor channel. It hands parsing and the jump on tap to a
 * ProviderParsePushService that reads this channel's own extra key.
 */
package com.tuya.smart.push.pushmanager;

import android.content.Intent;

import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.push.api.OppoParsePushService;

public class OppoParsePushServiceImpl extends OppoParsePushService {
    private final ProviderParsePushService channel = new ProviderParsePushService("oppo_message");

    @Override
    public PushBean parseIntent(Intent bundle) {
        return channel.parseIntent(bundle);
    }

    @Override
    public void oppoJump(PushBean pushBean) {
        channel.jump(pushBean);
    }
}
