package unnamed;

import android.app.Activity;

/**
 * Panel presenter of a SIG mesh device, handed out by the mesh service.
 */
public class SigMeshPanelPresenter {
    protected final Activity mActivity;
    protected final String mDevId;

    public SigMeshPanelPresenter(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }
}
