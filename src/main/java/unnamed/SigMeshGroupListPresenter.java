package unnamed;

import android.app.Activity;

import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;

/**
 * Edits the devices of a SIG mesh group; the mesh stops searching while the group changes.
 */
public class SigMeshGroupListPresenter extends MeshGroupListPresenter {

    public SigMeshGroupListPresenter(Activity activity, IMeshGroupDeviceListView view) {
        super(activity, view);
    }

    @Override
    protected void save(Runnable done) {
        SigMeshManager.getInstance().stopSearch();
        super.save(done);
    }
}
