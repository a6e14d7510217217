package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Builds the task that opens the panel of a device or of a group.
 */
public class PanelTaskFactory {

    public static PanelTask create(Activity activity, DeviceBean deviceBean, Bundle extras, Bundle otherParams) {
        return new PanelTask(activity, extras, otherParams, -1, false);
    }

    public static PanelTask create(Activity activity, GroupBean groupBean, boolean adv, Bundle extras, Bundle otherParams) {
        return new PanelTask(activity, extras, otherParams, groupBean.getId(), adv);
    }
}
