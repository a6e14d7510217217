/*
 * Shows the id, UUID, product id and time zone of the device named in the intent, in that order,
 * as non-clickable rows, and copies a value to the clipboard on request. Values missing from the
 * SDK's cache are skipped rather than shown empty.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The information rows of one device (its id first, which can be copied).
 */
public class DevInfoPresenter {
    private final Activity mActivity;
    private final IDevInfoView mView;
    private final String mDevId;

    public DevInfoPresenter(Activity activity, IDevInfoView view) {
        mActivity = activity;
        mView = view;
        mDevId = activity.getIntent().getStringExtra(DevInfoActivity.INTENT_DEVID);
    }

    public void loadInfo() {
        List<MenuBean> rows = new ArrayList<>();
        // An unknown device gives the view an empty list.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (device != null) {
            add(rows, R.string.panel_info_dev_id, device.getDevId());
            add(rows, R.string.panel_info_uuid, device.getUuid());
            add(rows, R.string.panel_info_product_id, device.getProductId());
            add(rows, R.string.panel_info_time_zone, device.getTimezoneId());
        }
        mView.updateData(rows);
    }

    private void add(List<MenuBean> rows, int title, String value) {
        // Empty or null values leave their row out, so a row's position is not fixed.
        if (!TextUtils.isEmpty(value)) {
            rows.add(new MenuBean(new IMenuBean(mActivity.getString(title), value, null, false)));
        }
    }

    public void onCopyValue(String value) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is "devId" whatever value is copied; without a clipboard service
            // nothing happens.
            clipboard.setPrimaryClip(ClipData.newPlainText("devId", value));
        }
    }

    /**
     * Holds nothing to release.
     */
    public void onDestroy() {
    }
}
