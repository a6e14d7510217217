// Stand-in for the device cloud SDK's raw API response: success flag, error code and message, result as JSON text.
package com.tuya.smart.android.network.http;

public class BusinessResponse {
    private final boolean mSuccess;
    private final String mApiName;
    private final String mResult;
    private final String mErrorCode;
    private final String mErrorMsg;
    private final long mT = System.currentTimeMillis();

    public BusinessResponse(String apiName, boolean success, String result, String errorCode, String errorMsg) {
        mApiName = apiName;
        mSuccess = success;
        mResult = result;
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public boolean isSuccess() { return mSuccess; }
    public String getApiName() { return mApiName; }
    public String getResult() { return mResult; }
    public String getErrorCode() { return mErrorCode; }
    public String getErrorMsg() { return mErrorMsg; }
    public long getT() { return mT; }
}
