/*
 * Implements BlueMeshService by choosing between the classic mesh and SIG mesh stacks on each
 * call. Search start and stop go to both managers. The presenter factories and listener methods
 * look up the device or group in the SDK data cache and take the SIG variant only when it is SIG
 * mesh, falling back to the classic one for panels. The constructor fills a provisioning UUID list
 * once.
 */
package com.tuya.smart.bluemesh;

import android.app.Activity;
import android.os.ParcelUuid;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.BlueMeshManager;
import unnamed.SigMeshManager;
import unnamed.MeshGroupPanelPresenter;
import unnamed.MeshPanelPresenter;
import unnamed.SigMeshGroupPanelPresenter;
import unnamed.SigMeshPanelPresenter;
import unnamed.TyRctMeshPanelPresenter;
import unnamed.BlueMeshMoreManager;

public class BlueMeshServiceImpl extends BlueMeshService {

    /**
     * The 128-bit form of a 16-bit service UUID, built on the standard Bluetooth base UUID suffix.
     */
    public final static UUID MESH_PROVISIONING_UUID = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");

    /**
     * Holds MESH_PROVISIONING_UUID wrapped as a ParcelUuid.
     */
    private List<ParcelUuid> provisioningUuids = new ArrayList<>();

    public BlueMeshServiceImpl() {
        // 添加配网服务UUID
        provisioningUuids.add(new ParcelUuid(MESH_PROVISIONING_UUID));
    }

    @Override
    public void startMeshSearch() {
        BlueMeshManager.getInstance().startSearch();
        SigMeshManager.getInstance().startSearch();

    }

    @Override
    public void stopMeshSearch() {
        BlueMeshManager.getInstance().stopSearch();
        SigMeshManager.getInstance().stopSearch();

    }

    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // An unknown devId gives a null bean and falls through to the classic MeshPanelPresenter.
        if(deviceBean!=null&&deviceBean.isSigMesh()){
            return new SigMeshPanelPresenter(activity,devId);
        }
        return new MeshPanelPresenter(activity, devId);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        // The SIG check goes through the group's meshId, while the device case asks the bean
        // itself; an unknown group yields the classic presenter.
        if(groupBean!=null&&TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId())!=null){
            return new SigMeshGroupPanelPresenter(activity,devId, groupId);
        }
        return new MeshGroupPanelPresenter(activity,devId,groupId);
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        // Returns this presenter type for every device, with no SIG mesh check.
        return new TyRctMeshPanelPresenter(activity,devId);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        // Creates a new manager on every call.
        return new BlueMeshMoreManager();
    }

    @Override
    public void registerMeshDevListener(String devId, IDevListener listener) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean!=null){
            // An unknown devId, or a device that is neither classic nor SIG mesh, gets no
            // listener.
            if(deviceBean.isBlueMesh()){
                BlueMeshManager.getInstance().registerDevListener(devId,listener);
            }else if(deviceBean.isSigMesh()){
                SigMeshManager.getInstance().registerDevListener(devId,listener);
            }
        }
    }

    @Override
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        // The device type is looked up again, so unregistering reaches the same manager only while
        // the bean is still cached.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean!=null){
            if(deviceBean.isBlueMesh()){
                BlueMeshManager.getInstance().unregisterDevListener(devId,listener);
            }else if(deviceBean.isSigMesh()){
                SigMeshManager.getInstance().unregisterDevListener(devId,listener);
            }
        }
    }
}
