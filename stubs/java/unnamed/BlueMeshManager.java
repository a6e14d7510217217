// Stand-in for the classic (Telink) BLE mesh manager: scanning and the mesh devices' listeners, over the
// in-memory cloud's mesh devices.
package unnamed;

import com.tuya.smart.sdk.bean.DeviceBean;

public class BlueMeshManager extends MeshManagerBase {
    private static final BlueMeshManager INSTANCE = new BlueMeshManager();

    public static BlueMeshManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean isMine(DeviceBean device) {
        return device.isBleMesh();
    }
}
