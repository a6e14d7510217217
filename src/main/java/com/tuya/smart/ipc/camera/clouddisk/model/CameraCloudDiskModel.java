/*
 * Sends the cloud disk page's requests through one CloudDiskBusiness and posts every answer to the
 * handler from the base model. Most requests share the Answer listener; the service and set
 * requests override its conversion. requestCloudStorageUrl is static so the manager model can
 * reuse it with its own business and handler.
 */
package com.tuya.smart.ipc.camera.clouddisk.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;
import com.tuya.smart.ipc.camera.clouddisk.bean.DiskSubIdPropertyBean;
import com.tuya.smart.ipc.camera.clouddisk.business.CloudDiskBusiness;

import java.util.ArrayList;

/**
 * The cloud disk page's requests. Each answer reaches the handler as 30001-30005 with arg1 0 on
 * success (obj: the URL, the status string, the capacity, the property list, the set sub-device)
 * and 1 on failure.
 */
public class CameraCloudDiskModel extends BaseModel implements ICameraCloudDiskModel {
    private final CloudDiskBusiness mBusiness = new CloudDiskBusiness();
    private final String mDevId;

    public CameraCloudDiskModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDevId = devId;
    }

    @Override
    public void getCloudStorageUrl() {
        // An empty type leaves the URL at the domain root, ending in a single slash.
        requestCloudStorageUrl(mBusiness, mHandler, "");
    }

    /**
     * The purchase page: the "ipc" domain of the cloud store, with the page type as its path.
     */
    static void requestCloudStorageUrl(CloudDiskBusiness business, final SafeHandler handler, final String type) {
        business.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudUrlBean> beans, String api) {
                handler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_STORAGE_URL, 1));
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudUrlBean> beans, String api) {
                // A null list is read as empty and ends in the failure message.
                for (CloudUrlBean bean : beans == null ? new ArrayList<CloudUrlBean>() : beans) {
                    // The first entry keyed "ipc" wins and stops the loop; its domain, with https
                    // and the type as path, is the URL.
                    if ("ipc".equals(bean.getKey())) {
                        handler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_STORAGE_URL, 0, "https://" + bean.getAppDomain() + "/" + type));
                        return;
                    }
                }
                // Reached when no entry has the "ipc" key, so a successful call can still report
                // failure.
                handler.sendMessage(MessageUtil.getMessage(MSG_CLOUD_STORAGE_URL, 1));
            }
        });
    }

    @Override
    public void getCloudDiskServiceStatus() {
        mBusiness.getCloudDisk(CloudDiskBusiness.API_CLOUD_DISK_SERVICE, mDevId, new Answer(MSG_CLOUD_DISK_SERVICE) {
            @Override
            Object payload(JSONObject result) {
                // Only the status string is sent; ServedEnd and ServedName are dropped here.
                return result.getString("ServedStatus");
            }
        });
    }

    @Override
    public void getCloudDiskCapacity() {
        mBusiness.getCloudDisk(CloudDiskBusiness.API_CLOUD_DISK_CAPACITY, mDevId, new Answer(MSG_CLOUD_DISK_CAPACITY));
    }

    @Override
    public void getCloudDiskProperty() {
        mBusiness.getCloudDisk(CloudDiskBusiness.API_CLOUD_DISK_PROPERTY, mDevId, new Answer(MSG_CLOUD_DISK_PROPERTY));
    }

    @Override
    public void setCloudDiskProperty(final DiskSubIdPropertyBean propertyBean, boolean isOpen) {
        mBusiness.setCloudDiskProperty(mDevId, propertyBean.getNodeId(), isOpen, new Answer(MSG_SET_CLOUD_DISK_PROPERTY) {
            @Override
            Object payload(JSONObject result) {
                // Copies the server's answer into the caller's bean in place and sends that same
                // bean, so the list entry the page holds changes too; on failure the bean is left
                // as it was.
                propertyBean.setOpenStatus(result.getBooleanValue("openStatus"));
                propertyBean.setErrorLocalCode(result.getString("errorLocalCode"));
                return propertyBean;
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    /**
     * Holds the message code for one request. payload passes the result through unchanged unless
     * an anonymous subclass overrides it, and it runs in the callback before the message is built.
     */
    private class Answer implements Business.ResultListener<JSONObject> {
        private final int what;

        Answer(int what) {
            this.what = what;
        }

        Object payload(JSONObject result) {
            return result;
        }

        @Override
        public void onFailure(BusinessResponse response, JSONObject result, String api) {
            mHandler.sendMessage(MessageUtil.getMessage(what, 1));
        }

        @Override
        public void onSuccess(BusinessResponse response, JSONObject result, String api) {
            mHandler.sendMessage(MessageUtil.getMessage(what, 0, payload(result)));
        }
    }
}
