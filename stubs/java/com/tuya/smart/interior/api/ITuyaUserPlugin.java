// Stand-in for the device cloud SDK's user plugin.
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.TuyaUser;

public class ITuyaUserPlugin {
    public TuyaUser getUserInstance() {
        return TuyaHomeSdk.getUserInstance();
    }
}
