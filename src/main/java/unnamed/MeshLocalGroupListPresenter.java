package unnamed;

import android.app.Activity;

import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;

import java.util.List;

/**
 * Edits a local group of a mesh, kept by the mesh nodes rather than the cloud.
 */
public class MeshLocalGroupListPresenter extends MeshGroupListPresenter {

    public MeshLocalGroupListPresenter(Activity activity, IMeshGroupDeviceListView view) {
        super(activity, view);
    }

    private String localId() {
        return mActivity.getIntent().getStringExtra("extra_local_group_id");
    }

    @Override
    protected List<String> members() {
        return SigMeshManager.getInstance().getLocalGroup(mMeshId, localId());
    }

    @Override
    protected void save(Runnable done) {
        SigMeshManager.getInstance().saveLocalGroup(mMeshId, localId(), addedIds());
        done.run();
    }
}
