// Stand-in for the device cloud SDK's synchronous API result.
package com.tuya.smart.android.network.business;

import com.tuya.smart.android.network.http.BusinessResponse;

public class BusinessResult<T> {
    private final BusinessResponse mBizResponse;
    private final T mBizResult;

    public BusinessResult(BusinessResponse bizResponse, T bizResult) {
        mBizResponse = bizResponse;
        mBizResult = bizResult;
    }

    public BusinessResponse getBizResponse() { return mBizResponse; }
    public T getBizResult() { return mBizResult; }
}
