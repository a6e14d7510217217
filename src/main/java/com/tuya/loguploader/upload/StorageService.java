/*
 * A singleton that sends log files and the upload index to two cloud APIs through one shared
 * Business client. putObject reads the whole file into memory, sends it Base64-encoded with its
 * name, and gives the callback the file together with the StorageInfo the cloud returns; report
 * sends the LogIndex as JSON. The login flag decides whether the request carries the user's
 * session. Neither method waits; results come back later through the callbacks.
 */
package com.tuya.loguploader.upload;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.tuya.loguploader.upload.bean.LogIndex;
import com.tuya.loguploader.upload.bean.StorageInfo;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stores log files and their index in the cloud; a signed-in user's logs go with the session.
 * Answers arrive on the main thread.
 */
public enum StorageService {
    instance;

    private static final String API_PUT_OBJECT = "tuya.m.app.log.object.put";
    private static final String API_REPORT_INDEX = "tuya.m.app.log.index.report";

    private final Business business = new Business();

    public void putObject(boolean login, String name, final File file, final IDataCallback callback) {
        ApiParams params = new ApiParams(API_PUT_OBJECT, "1.0");
        params.setSessionRequire(login);
        params.putPostData("name", name);
        try {
            // NO_WRAP keeps the Base64 text on one line. A read failure goes to the callback at
            // once, on the caller's thread, and nothing is sent.
            params.putPostData("content", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            callback.onFailed(file, null, "FILE_READ_ERROR", e.getMessage());
            return;
        }
        business.asyncRequest(params, StorageInfo.class, new Business.ResultListener<StorageInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageInfo bizResult, String apiName) {
                // A failed answer carries no StorageInfo, so the callback gets null for it.
                callback.onFailed(file, null, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageInfo bizResult, String apiName) {
                callback.onSuccess(file, bizResult);
            }
        });
    }

    public void report(boolean login, LogIndex index, final ICallback callback) {
        ApiParams params = new ApiParams(API_REPORT_INDEX, "1.0");
        params.setSessionRequire(login);
        params.putPostData("index", JSON.toJSONString(index));
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean result is not looked at; any successful answer counts as success.
                callback.onSuccess();
            }
        });
    }
}
