package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.io.File;

/**
 * Opens one device or group panel: the UI type of the product decides between the React Native
 * panel (route "panel_rn", "rn_camera_panel" for a camera), the native camera panel (route
 * "camera_action") and the web panel (route "panel_h5").
 */
public class PanelTask {
    private static final String TAG = "PanelTask";
    private static final String CATEGORY_CAMERA = "sp";
    /**
     * prepare's answer when the task is over, the panel opened or not: the caller drops it.
     */
    public static final int RESULT_FINISHED = 1;

    private Activity activity;
    private final Bundle extras;
    private final Bundle otherParams;
    private final long groupId;
    private final boolean adv;
    private final long startTime = System.currentTimeMillis();

    PanelTask(Activity activity, Bundle extras, Bundle otherParams, long groupId, boolean adv) {
        this.activity = activity;
        this.extras = extras;
        this.otherParams = otherParams;
        this.groupId = groupId;
        this.adv = adv;
    }

    /**
     * @param bean the DeviceBean or GroupBean to open
     * @return RESULT_FINISHED
     */
    public int prepare(Object bean) {
        DeviceBean device;
        String id;
        if (bean instanceof GroupBean) {
            GroupBean group = (GroupBean) bean;
            id = String.valueOf(group.getId());
            // a group shows the panel of its product, taken from its first device
            device = group.getDeviceBeans() == null || group.getDeviceBeans().isEmpty() ? null : group.getDeviceBeans().get(0);
        } else {
            device = (DeviceBean) bean;
            id = device.getDevId();
        }
        ProductBean.UiInfo ui = device == null || device.getProductBean() == null ? null : device.getProductBean().getUiInfo();
        if (ui == null || activity == null) {
            L.e(TAG, "no panel for " + id);
            if (activity != null) {
                ToastUtil2.showToast(activity, activity.getString(R.string.panel_no_ui));
            }
            return RESULT_FINISHED;
        }
        String uiName = ui.getUi() == null ? "" : ui.getUi();
        int split = uiName.lastIndexOf('_');
        String uiId = split > 0 ? uiName.substring(0, split) : uiName;
        String uiVersion = split > 0 ? uiName.substring(split + 1) : "";

        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        if (otherParams != null) {
            bundle.putAll(otherParams);
        }
        bundle.putString(DeviceIdHelper.EXTRA_DEV_ID, device.getDevId());
        bundle.putString(DeviceIdHelper.EXTRA_UI_ID, uiId);
        bundle.putString(DeviceIdHelper.EXTRA_UI_VERSION, uiVersion);
        bundle.putLong(DeviceIdHelper.EXTRA_GROUP_ID, groupId);
        bundle.putBoolean("isAdv", adv);
        String target;
        if (TextUtils.equals("RN", ui.getType())) {
            bundle.putBoolean(DeviceIdHelper.EXTRA_SPLIT, PanelCacheUtil.getBoolean(uiId + ui.getPhase() + "split"));
            // a camera's panel is hosted where its camera module gets the camera
            target = TextUtils.equals(CATEGORY_CAMERA, device.getProductBean().getCategory()) ? "rn_camera_panel" : "panel_rn";
        } else if (TextUtils.equals("NA", ui.getType())) {
            target = "camera_action";
        } else {
            bundle.putString("Uri", "file://" + FilePathUtil.getFilePathPrefix() + uiId + File.separator + uiVersion
                    + File.separator + "index.html");
            bundle.putString("Title", device.getName());
            target = "panel_h5";
        }
        AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(activity, target, bundle));
        TuyaSdk.getEventBus().post(new PanelOpenModel(id, System.currentTimeMillis() - startTime));
        return RESULT_FINISHED;
    }

    public void release() {
        activity = null;
    }
}
