package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.newota.view.IOtaUpdateView;

/**
 * Firmware update of a device of a BLE mesh: the mesh stops searching for devices while it
 * carries the firmware.
 */
public class MeshOtaNormalPresenter extends OtaNormalPresenter {
    public MeshOtaNormalPresenter(Activity activity, String devId, String meshId, IOtaUpdateView view) {
        super(activity, devId, view);
    }

    @Override
    public void startUpgrade() {
        SigMeshManager.getInstance().stopSearch();
        BlueMeshManager.getInstance().stopSearch();
        super.startUpgrade();
    }
}
