// Stand-in for the device cloud SDK's home plugin: hands out the per-home patch API.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaHomePatch;

public class ITuyaHomePlugin {
    public ITuyaHomePatch newHomePatchInstance(long homeId) {
        return new ITuyaHomePatch(homeId);
    }
}
