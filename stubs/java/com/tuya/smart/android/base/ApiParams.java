// Stand-in for the device cloud SDK's request description: API name, version and posted fields.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String mApiName;
    private final String mApiVersion;
    private final Map<String, Object> mPostData = new HashMap<>();
    private boolean mSessionRequire = true;
    private boolean mShouldCache;
    private String mBizDM;
    private String mCtId;
    private boolean mIsN4H5Request;

    public ApiParams(String apiName, String apiVersion) {
        mApiName = apiName;
        mApiVersion = apiVersion;
    }

    public String getApiName() { return mApiName; }
    public String getApiVersion() { return mApiVersion; }
    public Map<String, Object> getPostData() { return mPostData; }
    public boolean isSessionRequire() { return mSessionRequire; }
    public boolean isShouldCache() { return mShouldCache; }
    public String getBizDM() { return mBizDM; }
    public String getCtId() { return mCtId; }
    public boolean isN4H5Request() { return mIsN4H5Request; }

    public void putPostData(String key, Object value) {
        mPostData.put(key, value);
    }

    public void setPostData(Map<String, Object> postData) {
        mPostData.clear();
        if (postData != null) {
            mPostData.putAll(postData);
        }
    }

    public void setSessionRequire(boolean sessionRequire) { mSessionRequire = sessionRequire; }
    public void setShouldCache(boolean shouldCache) { mShouldCache = shouldCache; }
    public void setBizDM(String bizDM) { mBizDM = bizDM; }
    public void setCtId(String ctId) { mCtId = ctId; }
    public void setIsN4H5Request(boolean isN4H5Request) { mIsN4H5Request = isN4H5Request; }
}
