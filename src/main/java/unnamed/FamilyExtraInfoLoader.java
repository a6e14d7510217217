/*
 * Sends one session-bound request to version "1.0" of the extra-info API and turns the JSON object
 * reply into a map from home id to FamilyExtraInfoBean. The callback gets either that map or the
 * error code and message from the business response.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the cloud for the extra information of the account's homes (API
 * "tuya.m.location.extra.info.list", a JSON object home id to FamilyExtraInfoBean).
 */
public class FamilyExtraInfoLoader extends Business {
    private static final String API_EXTRA_INFO = "tuya.m.location.extra.info.list";

    public FamilyExtraInfoLoader(Context context) {
    }

    public void requestExtraInfo(final ITuyaResultCallback<Map<Long, FamilyExtraInfoBean>> callback) {
        ApiParams params = new ApiParams(API_EXTRA_INFO, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // A LinkedHashMap keeps the entries in the order the reply's keys were iterated.
                Map<Long, FamilyExtraInfoBean> extraInfo = new LinkedHashMap<>();
                // A null result still reports success, with an empty map.
                if (bizResult != null) {
                    for (String homeId : bizResult.keySet()) {
                        // Each string key is turned into a Long by HomeIdParser.parseHomeId. Two
                        // keys that parse to the same id leave only the later value.
                        extraInfo.put(HomeIdParser.parseHomeId(homeId),
                                JSON.toJavaObject(bizResult.getJSONObject(homeId), FamilyExtraInfoBean.class));
                    }
                }
                callback.onSuccess(extraInfo);
            }
        });
    }
}
