package unnamed;

import android.app.Activity;

/**
 * Panel presenter of a SIG mesh group, handed out by the mesh service.
 */
public class SigMeshGroupPanelPresenter {
    protected final Activity mActivity;
    protected final String mDevId;
    protected final long mGroupId;

    public SigMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        mActivity = activity;
        mDevId = devId;
        mGroupId = groupId;
    }
}
