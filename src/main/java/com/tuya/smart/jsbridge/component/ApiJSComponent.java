/*
 * Turns one page call into one cloud request and completes the bridge's handler once on each path.
 * It completes early on bad arguments; otherwise the request's success or failure callback
 * completes it. The page's JSON object supplies the API name, the version and the post data.
 * Success re-serializes the parsed result with fastjson. Both kinds of error share the small JSON
 * shape built by error().
 */
package com.tuya.smart.jsbridge.component;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.json.JSONObject;

import java.util.Iterator;

import unnamed.BaseJSComponent;
import unnamed.BrowserBusiness;
import unnamed.ComponentContext2;

import wendu.dsbridge.CompletionHandler;

/**
 * Exposed to pages as "plugin.api": relays a cloud API call {a, v, postData} of the signed-in user
 * and answers with the cloud's JSON, or {success:false, errorCode, errorMsg}.
 */
public class ApiJSComponent extends BaseJSComponent {
    private final BrowserBusiness mBusiness = new BrowserBusiness();

    public ApiJSComponent(ComponentContext2 context) {
        super(context);
    }

    @JavascriptInterface
    public void request(Object args, final CompletionHandler<String> handler) {
        // Anything other than an org.json object, including a JSON string, counts as invalid.
        JSONObject json = args instanceof JSONObject ? (JSONObject) args : null;
        if (json == null || TextUtils.isEmpty(json.optString("a"))) {
            handler.complete(error("ARGS_INVALID", "Api is empty"));
            return;
        }
        // A missing or empty v falls back to version 1.0.
        ApiParams params = new ApiParams(json.optString("a"), TextUtils.isEmpty(json.optString("v")) ? "1.0" : json.optString("v"));
        JSONObject postData = json.optJSONObject("postData");
        if (postData != null) {
            // Each top-level key of postData is copied along with its value object. Nested objects
            // are passed as org.json values, not flattened.
            Iterator<String> keys = postData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.putPostData(key, postData.opt(key));
            }
        }
        params.setIsN4H5Request(true);
        params.setSessionRequire(true);
        mBusiness.asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Object bizResult, String apiName) {
                // The cloud's error code and message are relayed in the same shape as the argument
                // error.
                handler.complete(error(bizResponse.getErrorCode(), bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Object bizResult, String apiName) {
                // The result is parsed as a plain Object and serialized again, so the page
                // receives the cloud's data as a JSON string.
                handler.complete(JSON.toJSONString(bizResult));
            }
        });
    }

    /**
     * Built with fastjson's JSONObject, which is a different class from the org.json one used to
     * read the arguments.
     */
    private static String error(String code, String msg) {
        com.alibaba.fastjson.JSONObject error = new com.alibaba.fastjson.JSONObject();
        error.put("success", false);
        error.put("errorCode", code);
        error.put("errorMsg", msg);
        return error.toJSONString();
    }

    @Override
    public String getName() {
        return "plugin.api";
    }
}
