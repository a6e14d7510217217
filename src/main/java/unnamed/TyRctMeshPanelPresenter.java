package unnamed;

import android.app.Activity;

/**
 * Panel presenter of a mesh device shown in an RN panel, handed out by the mesh service.
 */
public class TyRctMeshPanelPresenter {
    protected final Activity mActivity;
    protected final String mDevId;

    public TyRctMeshPanelPresenter(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }
}
