/*
 * Loads which devices and groups switch together with a device. It lists every group, and every
 * other device, in the current home that shares the device's product id, each with a checked flag,
 * and it saves the checked ids back. mBean is the one shared model: loadData refills it,
 * onItemChecked and clear-all toggle its rows in place, and save reads the checked rows. Row
 * positions count groups first and then devices, as rows() builds them. A save happens only after
 * the view has enabled it through setSaveEnabled.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.business.PanelBusiness;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the devices and groups of the same product that switch together with a device.
 */
public class DevSyncControlPresenter {
    private final Activity mActivity;
    private final IDevSyncControl.IDevSyncControlView mView;
    private final String mDevId;
    private final PanelBusiness mBusiness = new PanelBusiness();
    /**
     * Reused for the whole screen; its lists are cleared before each refill so a reload does not
     * duplicate rows.
     */
    private final DeviceSyncControlBean mBean = new DeviceSyncControlBean();
    /**
     * Set by the view; a click on menu_title saves only while this is true.
     */
    private boolean mSaveEnabled;

    public DevSyncControlPresenter(Activity activity, IDevSyncControl.IDevSyncControlView view, String devId) {
        mActivity = activity;
        mView = view;
        mDevId = devId;
    }

    public void loadData(String devId) {
        mBusiness.getSyncControl(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse response, JSONObject sync, String apiName) {
                // The reply must hold both arrays; ids are compared as strings.
                List<String> devIds = sync.getJSONArray("devIds").toJavaList(String.class);
                List<String> groupIds = sync.getJSONArray("groupIds").toJavaList(String.class);
                DeviceBean self = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                HomeBean home = PanelMorePresenter.currentHome();
                mBean.getMcGroups().clear();
                mBean.getDeviceList().clear();
                // Without the device itself or a current home, both lists stay empty but are still
                // shown.
                if (self != null && home != null) {
                    for (GroupBean group : home.getGroupList()) {
                        if (self.getProductId().equals(group.getProductId())) {
                            // Group ids are longs, turned into strings to match the saved
                            // groupIds.
                            String id = String.valueOf(group.getId());
                            mBean.getMcGroups().add(new MenuSwitchBean(id, group.getName(), groupIds.contains(id)));
                        }
                    }
                    for (DeviceBean device : home.getDeviceList()) {
                        // The device itself is never offered as its own sync partner.
                        if (!device.getDevId().equals(mDevId) && self.getProductId().equals(device.getProductId())) {
                            mBean.getDeviceList().add(new MenuSwitchBean(device.getDevId(), device.getName(), devIds.contains(device.getDevId())));
                        }
                    }
                }
                mView.showData(mBean);
                // false right after loading, since nothing has changed yet.
                mView.updateTextState(false);
            }

            @Override
            public void onFailure(BusinessResponse response, JSONObject sync, String apiName) {
                LoadingDialogUtils.hideLoading();
                ToastUtil2.showToast(mActivity, response.getErrorMsg());
            }
        });
    }

    private List<MenuSwitchBean> rows() {
        // Groups come first, then devices: with 2 groups and 3 devices, position 2 is the first
        // device. The rows are the same objects held in mBean, so toggling one writes into the
        // model.
        List<MenuSwitchBean> rows = new ArrayList<>(mBean.getMcGroups());
        rows.addAll(mBean.getDeviceList());
        return rows;
    }

    public void onItemChecked(View v, int position) {
        List<MenuSwitchBean> rows = rows();
        // Positions outside the rows are ignored.
        if (position >= 0 && position < rows.size()) {
            rows.get(position).setChecked(!rows.get(position).isChecked());
            mView.showData(mBean);
            // true marks that there are unsaved changes.
            mView.updateTextState(true);
        }
    }

    public void setSaveEnabled(boolean enabled) {
        mSaveEnabled = enabled;
    }

    public void onViewClick(View v) {
        int id = v.getId();
        // A save needs both the menu id and the enabled flag; a disabled click matches no other
        // branch and does nothing.
        if (id == R.id.menu_title && mSaveEnabled) {
            save();
        } else if (id == R.id.tv_cancel) {
            mView.finishOut();
        } else if (id == R.id.tv_clear_choose) {
            // Unchecks every row; saving afterwards sends empty lists.
            for (MenuSwitchBean row : rows()) {
                row.setChecked(false);
            }
            mView.showData(mBean);
            mView.updateTextState(true);
        }
    }

    private void save() {
        List<String> devIds = new ArrayList<>();
        List<String> groupIds = new ArrayList<>();
        // Ids are sent in list order, devices and groups as separate lists.
        for (MenuSwitchBean row : mBean.getDeviceList()) {
            if (row.isChecked()) {
                devIds.add(row.getId());
            }
        }
        for (MenuSwitchBean row : mBean.getMcGroups()) {
            if (row.isChecked()) {
                groupIds.add(row.getId());
            }
        }
        mBusiness.saveSyncControl(mDevId, devIds, groupIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The page closes only on success; a failure keeps the choices so the user can try
                // again.
                mView.finishOut();
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtil2.showToast(mActivity, response.getErrorMsg());
            }
        });
    }

    public void onBackPressed() {
        mView.finishOut();
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
