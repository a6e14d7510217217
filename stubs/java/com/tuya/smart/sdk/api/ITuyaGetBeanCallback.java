// Stand-in for the device cloud SDK's bean callback.
package com.tuya.smart.sdk.api;

public interface ITuyaGetBeanCallback<T> {
    void onResult(T bean);
}
