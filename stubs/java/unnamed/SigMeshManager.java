// Stand-in for the SIG BLE mesh manager: scanning, the mesh devices' listeners and the local groups kept
// in the mesh nodes, over the in-memory cloud's mesh devices.
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshManager extends MeshManagerBase {
    private static final SigMeshManager INSTANCE = new SigMeshManager();

    public static SigMeshManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean isMine(DeviceBean device) {
        return device.isSigMesh() || device.isSigMeshWifi();
    }
}
