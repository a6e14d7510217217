/*
 * Sends the service management page's answers to the handler the model was built with. The service
 * request reports the whole JSONObject with arg1 0, or arg1 1 and no object on failure. The URL
 * request reuses the shared helper in CameraCloudDiskModel with the caller's page type.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness;

/**
 * The service management page's requests: the service (30002, obj the JSONObject with ServedStatus,
 * ServedEnd and ServedName) and the order or renewal page (30001).
 */
public class CameraCloudDiskManagerModel extends BaseModel implements ICameraCloudDiskManagerModel {
    private final CloudDiskBusiness mBusiness = new CloudDiskBusiness();
    private final String mDevId;

    public CameraCloudDiskManagerModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDevId = devId;
    }

    @Override
    public void getCloudStorageUrl(String type) {
        // The given type becomes the URL's path after the domain, so each page type gets its own
        // URL from the same domain.
        CameraCloudDiskModel.requestCloudStorageUrl(mBusiness, mHandler, type);
    }

    @Override
    public void getCloudDiskServiceStatus() {
        mBusiness.getCloudDisk(CloudDiskBusiness.API_CLOUD_DISK_SERVICE, mDevId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String api) {
                mHandler.sendMessage(MessageUtil.getMessage(ICameraCloudDiskModel.MSG_CLOUD_DISK_SERVICE, 1));
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String api) {
                // Unlike CameraCloudDiskModel, which reports only ServedStatus, this passes the
                // full result so the page can read ServedEnd and ServedName too.
                mHandler.sendMessage(MessageUtil.getMessage(ICameraCloudDiskModel.MSG_CLOUD_DISK_SERVICE, 0, result));
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
