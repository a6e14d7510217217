package unnamed;

import com.tuya.smart.panel.R;

/**
 * Tells the owner of a device that has no time zone yet that its timers follow the phone's.
 */
public class DeviceShareTipHelper {
    public void showShareTip(String devId) {
        ToastUtil2.showToast(ServiceManager.getAppContext(), R.string.panel_timer_no_timezone);
    }
}
