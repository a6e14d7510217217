/*
 * Routes mesh URIs and login events to the classic and SIG mesh managers, and scan, refresh and
 * stop requests always go to both managers together. route dispatches on the uri and reads its
 * parameters from the bundle. The group-edit routes open the SIG mesh list screen when the SDK has
 * a SIG mesh bean for the meshId, and the classic mesh screen otherwise. invokeEvent handles the
 * global user event: a login registers through MeshLoginRegistrar, and a logout unregisters and
 * releases MeshLifecycleManager and then stops scanning.
 */
package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshLocalGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.AppRouteModule;
import unnamed.MeshLifecycleManager;
import unnamed.BlueMeshManager;
import unnamed.SigMeshManager;
import unnamed.MeshLoginRegistrar;

/**
 * @see AppRouteModule
 */
public class BlueMeshApp extends AppRouteModule {

    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {

     // Each matched uri reads from bundle without a null check, so these routes need a non-null
     // Bundle; any other uri does nothing.
     if (TextUtils.equals(uri, "meshAction")) {
            String action = bundle.getString("action");
            // A null action, or one that matches none of the three values, does nothing.
            if (TextUtils.equals(action, "meshRefresh")) {
                refreshMeshStatus();
            } else if (TextUtils.equals(action, "meshScan")) {
                BlueMeshManager.getInstance().startScan();
                SigMeshManager.getInstance().startScan();
            } else if (TextUtils.equals(action, "destroyMeshScan")) {
                stopMeshScan();
            }

        } else if (TextUtils.equals(uri, "meshGroupEdit")) {
            String productId = bundle.getString("productId");
            String meshId = bundle.getString("meshId");
            // groupId defaults to 0 when the key is absent.
            long groupId = bundle.getLong("groupId", 0);
            String vendorId = bundle.getString("vendorId");
            // The SIG screen is chosen only when the SDK returns a SIG mesh bean for this meshId;
            // every other case falls back to the classic mesh screen.
            if(TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId)!=null) {
                SigMeshGroupListActivity.startEdit(context, productId, meshId, groupId,vendorId);
            }else {
                MeshGroupListActivity.startEdit(context, productId, meshId, groupId,vendorId);
            }
        }else if(TextUtils.equals(uri,"presentMeshGroup")){
            String groupId = bundle.getString("groupId");
            if(!TextUtils.isEmpty(groupId)){
                // Here groupId arrives as a string, for example "12" becomes 12L; Long.parseLong
                // throws NumberFormatException for non-numeric text.
                long realGroupId = Long.parseLong(groupId);
                String meshId = bundle.getString("meshId");
                // Unlike meshGroupEdit, productId and the final argument (the group's category)
                // come from the cached GroupBean, not the bundle; an unknown id opens nothing.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(realGroupId);
                if(groupBean!=null){
                    if(TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId)!=null) {
                        SigMeshGroupListActivity.startEdit(context, groupBean.getProductId(), meshId, realGroupId,groupBean.getCategory());
                    }else {
                        MeshGroupListActivity.startEdit(context, groupBean.getProductId(), meshId, realGroupId,groupBean.getCategory());
                    }
                }

            }
        } else if (TextUtils.equals(uri,"meshLocalGroup")){
            String devId = bundle.getString("devId");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Only a cached device opens the local group editor, and the meshId is taken from its
            // bean.
            if(deviceBean!=null){
                String localId = bundle.getString("localId");
                String vendorIds = bundle.getString("vendorIds");
                MeshLocalGroupListActivity.startLocalEdit(context,localId,deviceBean.getMeshId(),vendorIds);
            }
        }
    }

    @Override
    public void invokeEvent(String event, Bundle bundle) {
        if (TextUtils.equals(event, "global_user_event")) {
            // A missing login key reads as false and is treated as a logout.
            boolean result = bundle.getBoolean("login");
            if (result) {
                registerAfterLogin();
            } else {
                unregisterAfterLogout();
            }
        }
    }

    // 登录后注册
    private void registerAfterLogin() {
        L.d("BlueMeshApp", "afterLogin register");
        MeshLoginRegistrar.register();
    }

    // 登出后反注册
    private void unregisterAfterLogout() {
        L.d("BlueMeshApp", "afterLogout unregister thread " + Thread.currentThread().getName());
        // The manager is unregistered first and then released.
        MeshLifecycleManager.getInstance().unregister();
        MeshLifecycleManager.getInstance().release();
        // 停止扫描
        stopMeshScan();
    }

    private void stopMeshScan() {
        BlueMeshManager.getInstance().destroyScan();
        SigMeshManager.getInstance().destroyScan();
    }

    // 刷新mesh设备状态
    private void refreshMeshStatus() {
        L.d("BlueMeshApp", "requestMeshStatus");
        BlueMeshManager.getInstance().refreshStatus();
        SigMeshManager.getInstance().refreshStatus();
    }
}
