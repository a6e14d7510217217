package unnamed;

import android.app.Activity;

/**
 * Panel presenter of a classic BLE mesh device, handed out by the mesh service.
 */
public class MeshPanelPresenter {
    protected final Activity mActivity;
    protected final String mDevId;

    public MeshPanelPresenter(Activity activity, String devId) {
        mActivity = activity;
        mDevId = devId;
    }
}
