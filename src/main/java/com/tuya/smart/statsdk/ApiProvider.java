package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.statsdk.utils.Log;

/**
 * What the statistics store asks of its host: ids, time, the database key, the upload of a batch
 * and a logger.
 */
public interface ApiProvider {
    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    BusinessResult<Boolean> reportLog(String tlog);

    void onDestroy();

    boolean isEvnDebug();

    Log getLog();
}
