package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.view.IPanelMoreView;

/**
 * Presenter of the mesh settings screens: types 6 and 8 (a mesh device) and 7 (a mesh group). It
 * is null when the device or group is no longer there.
 */
public class GroupPanelPresenterFactory {

    public static IPanelMorePresenter create(Activity activity, Intent intent, IPanelMoreView view) {
        if (intent.getBooleanExtra("extra_is_group", false)) {
            long groupId = intent.getLongExtra("extra_panel_group_id", -1);
            return TuyaHomeSdk.getDataInstance().getGroupBean(groupId) == null ? null
                    : new DefaultPanelMorePresenter2(activity, intent, view);
        }
        String devId = intent.getStringExtra("extra_panel_dev_id");
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null ? null
                : new DefaultPanelMorePresenter(activity, intent, view);
    }
}
