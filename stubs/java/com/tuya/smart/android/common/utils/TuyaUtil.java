// Stand-in for the device cloud SDK's app helper.
package com.tuya.smart.android.common.utils;

import android.app.Application;
import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;

public class TuyaUtil {
    public static Application getSystemApp() {
        return TuyaSmartSdk.getApplication();
    }

    public static boolean isZh(Context context) {
        return TyCommonUtil.isZh(context);
    }
}
