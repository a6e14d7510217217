/*
 * Queries the web whitelist through BrowserBusiness when the pipeline runs and stores a successful
 * result with WhiteListStore.save. A failed query reaches an empty handler, so nothing is saved
 * and no error is raised. Both helper methods receive the full callback arguments, but only the
 * list is used, and only on success.
 */
package com.tuya.smart.jsbridge;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.jsbridge.data.WhiteListData;

import unnamed.BrowserBusiness;
import unnamed.WhiteListStore;

public class WebWhiteListPipeline extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        BrowserBusiness browserBusiness = new BrowserBusiness();
        browserBusiness.query(new Business.ResultListener<WhiteListData>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, WhiteListData whiteListData, String apiName) {
                saveWhiteList(businessResponse,whiteListData,apiName);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, WhiteListData whiteListData, String apiName) {
                handleWhiteListFailure(businessResponse,whiteListData,apiName);

            }
            public void saveWhiteList(BusinessResponse bizResponse, WhiteListData list, String apiName) {
                WhiteListStore.save(list);
            }

            public void handleWhiteListFailure(BusinessResponse bizResponse, WhiteListData list, String apiName) {
                
            }
        });
    }
}
