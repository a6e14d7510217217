// Stand-in for the device cloud SDK's MVP model contract.
package com.tuya.smart.android.mvp.model;

public interface IModel {
    void onDestroy();
}
