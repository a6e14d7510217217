/*
 * Binds a DevControlModel to one parent id and forwards mesh-group dp publishes through it, always
 * passing that stored parent id.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaMeshGroup;

public class TuyaMeshGroupManager implements ITuyaMeshGroup {
    private IDevControlModel mDevControlModel;
    private String parentId;

    public TuyaMeshGroupManager(String parentId) {
        this.parentId = parentId;
        mDevControlModel = new DevControlModel(TuyaSmartSdk.getApplication(), parentId);
    }

    @Override
    public void publishDps(String uid, String dps, String meshId, IResultCallback callback) {
        // The caller's uid and dps are passed to the model in swapped order, with the fixed value
        // 2 in between.
        mDevControlModel.publishDps(parentId, dps, uid, 2, meshId, callback);
    }

    /**
     * Releases the control model created in the constructor.
     */
    public void onDestroy() {
        mDevControlModel.onDestroy();
    }
}
