// Stand-in for the device cloud SDK's API client base: each request is answered by the in-memory cloud
// (CloudApi) from its state; answers arrive on the main looper.
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.stat.ApiEvent;
import com.tuya.smart.home.sdk.CloudState;

import java.util.ArrayList;

public class Business {
    private volatile boolean mCancelled;

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public <T> void asyncRequest(final ApiParams params, final Class<T> type, final ResultListener<T> listener) {
        mCancelled = false;
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                BusinessResponse response = CloudApi.request(params);
                if (mCancelled || listener == null) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, parse(response, type), params.getApiName());
                } else {
                    listener.onFailure(response, null, params.getApiName());
                }
            }
        });
    }

    public <T> void asyncArrayList(final ApiParams params, final Class<T> type, final ResultListener<ArrayList<T>> listener) {
        mCancelled = false;
        CloudState.post(new Runnable() {
            @Override
            public void run() {
                BusinessResponse response = CloudApi.request(params);
                if (mCancelled || listener == null) {
                    return;
                }
                if (response.isSuccess()) {
                    ArrayList<T> list = response.getResult() == null ? null : new ArrayList<>(JSON.parseArray(response.getResult(), type));
                    listener.onSuccess(response, list, params.getApiName());
                } else {
                    listener.onFailure(response, null, params.getApiName());
                }
            }
        });
    }

    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> type) {
        BusinessResponse response = CloudApi.request(params);
        return new BusinessResult<>(response, response.isSuccess() ? parse(response, type) : null);
    }

    private static <T> T parse(BusinessResponse response, Class<T> type) {
        return response.getResult() == null ? null : JSON.parseObject(response.getResult(), type);
    }

    public void cancelAll() {
        mCancelled = true;
    }

    public void onDestroy() {
        cancelAll();
    }

    static void report(BusinessResponse response) {
        ApiEvent.report(response.getApiName(), response.isSuccess(), response.getErrorMsg());
    }
}
