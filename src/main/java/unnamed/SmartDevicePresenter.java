/*
 * Ties a web panel screen to its device. It reads the device and group ids from the activity and,
 * when there is a device id, makes a device instance whose listener tells the view to leave once
 * the device is removed. The menu opens the panel-more settings screen for the device or group.
 * onDestroy destroys the device instance, which is held until then.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.webview.view.ISmartDeviceView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The web panel's device: its settings from the menu, and leaving when it is removed.
 */
public class SmartDevicePresenter {
    private final Activity mActivity;
    private final ISmartDeviceView mView;
    private final String mDevId;
    private final long mGroupId;
    /**
     * Stays null when the activity carries no device id, and again after onDestroy; onDestroy
     * checks it before use.
     */
    private ITuyaDevice mDevice;

    public SmartDevicePresenter(Activity activity, ISmartDeviceView view) {
        mActivity = activity;
        mView = view;
        mDevId = DeviceIdHelper.getDevId(activity);
        mGroupId = DeviceIdHelper.getGroupId(activity);
        // Without a device id no listener is registered, so deviceExit is never called from here
        // for such a panel.
        if (mDevId != null) {
            mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
            mDevice.registerDevListener(new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                }

                @Override
                public void onRemoved(String devId) {
                    // Removal is the only event acted on; the other callbacks do nothing.
                    mView.deviceExit();
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                }
            });
        }
    }

    /**
     * The settings of the panel's device or group (type 4: a device shared with the user); the
     * answer comes back with request 1092.
     */
    public void onMenuClick(Activity activity) {
        DeviceBean device = mDevId == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Example: a shared device gives type 4; an owned device, a device bean that is not found,
        // or no device id gives 0.
        int type = device != null && device.getIsShare() ? 4 : 0;
        PanelMoreActivity.gotPanelMoreActivity(activity, type, mDevId, mView.getDeviceTitle(), mGroupId);
    }

    public void onDestroy() {
        if (mDevice != null) {
            mDevice.onDestroy();
            // Set to null so that a second onDestroy call does nothing.
            mDevice = null;
        }
    }
}
