package unnamed;

import android.app.Activity;

/**
 * Panel presenter of a classic BLE mesh group, handed out by the mesh service.
 */
public class MeshGroupPanelPresenter {
    protected final Activity mActivity;
    protected final String mDevId;
    protected final long mGroupId;

    public MeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        mActivity = activity;
        mDevId = devId;
        mGroupId = groupId;
    }
}
