// Stand-in for the device cloud SDK's API statistics listener.
package com.tuya.smart.android.network.api;

public interface IApiEvent {
    <T> void onSuccess(T bean);

    <T> void onFailure(T bean);
}
