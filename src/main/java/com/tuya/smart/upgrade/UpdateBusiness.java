/*
 * Builds the server request that asks whether a newer app version exists. It sends the current
 * version name and a fixed client type and returns the parsed UpdateBean result from syncRequest.
 */
package com.tuya.smart.upgrade;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.upgrade.bean.UpdateBean;

import unnamed.ServiceManager;

public class UpdateBusiness extends Business {

    private static final String API_APP_VERSION_UPGRADE  = "tuya.m.app.version.upgrade";
    private static final String API_APP_CHECK            = "b.m.app.check";
    public BusinessResult<UpdateBean> checkVersionUpgrade() {
        ApiParams apiParams = new ApiParams(API_APP_VERSION_UPGRADE, "1.0");
        // The request is sent without a user session and is never served from cache, so each check
        // gets fresh data.
        apiParams.setSessionRequire(false);
        apiParams.setShouldCache(false);
        apiParams.putPostData("version", ServiceManager.getAppInfo().getVersionName());
        apiParams.putPostData("clientType", "androidHD");
        return syncRequest(apiParams, UpdateBean.class);
    }
}
