/*
 * Supplies the stats SDK with a device id, the current time, a storage key and a logger, drawn
 * from the Tuya SDK and network layer. Log reporting and teardown go to one StatBusiness instance
 * created along with the provider.
 */
package com.tuya.smart.stat;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statsdk.ApiProvider;
import com.tuya.smart.statsdk.utils.Log;

import unnamed.DebugConfig;
import unnamed.StatBusiness;

public class StatApiProvider implements ApiProvider {
    private StatBusiness mStatBusiness = new StatBusiness();

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        // Wall-clock milliseconds since the epoch, boxed to Long.
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        // The key is derived from the app id held in TuyaSmartNetWork.mAppId, so it follows
        // whatever id is set there.
        return PreferencesUtil.getGlobalPrefrencesKey(TuyaSmartNetWork.mAppId);
    }

    @Override
    public BusinessResult<Boolean> reportLog(String tlog) {
        return mStatBusiness.reportLog(tlog);
    }

    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }

    @Override
    public boolean isEvnDebug() {
        return DebugConfig.isDebug;
    }

    @Override
    public Log getLog() {
        // Each call returns a new Log that forwards the tag and message to L.d.
        return new Log() {
            @Override
            public void log(String tag, String message) {
                L.d(tag, message);
            }
        };
    }
}
