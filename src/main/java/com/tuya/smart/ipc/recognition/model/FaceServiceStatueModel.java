package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.middleware.cloud.CameraCloudApi;
import com.tuya.smart.camera.middleware.cloud.bean.CloudUrlBean;

import java.util.ArrayList;

/**
 * Where the face recognition service is bought: the camera cloud store's page.
 */
public class FaceServiceStatueModel extends BaseFaceModel {
    /**
     * Its obj is the page's URL itself, not a Result.
     */
    public static final int MSG_AI_SERVICE_URL = 3102;

    private final CameraCloudApi mApi = new CameraCloudApi();

    public FaceServiceStatueModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    public String getUUID() {
        return mDeviceBean.getUuid();
    }

    /**
     * Posts the store's "ipc" domain as an https URL; nothing when the cloud names none.
     */
    public void getAiAddedServiceUrl() {
        mApi.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudUrlBean> beans, String api) {
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudUrlBean> beans, String api) {
                for (CloudUrlBean bean : beans == null ? new ArrayList<CloudUrlBean>() : beans) {
                    if ("ipc".equals(bean.getKey())) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_AI_SERVICE_URL, "https://" + bean.getAppDomain()));
                        return;
                    }
                }
            }
        });
    }
}
