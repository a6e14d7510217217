/*
 * A React Native panel screen that, when created, reports a page statistic for the device or group
 * it shows and picks the delegate that hosts the React component. The device id, group id and UI
 * fields all come from DeviceIdHelper. createReactActivityDelegate chooses between a default
 * delegate and a split delegate.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

import unnamed.DebugConfig;
import unnamed.DeviceIdHelper;
import unnamed.ReactDefaultDelegate;
import unnamed.ReactDelegate;
import unnamed.ReactSplitDelegate;
import unnamed.ServiceManager;
import unnamed.PanelCacheUtil;
import unnamed.ToastUtil2;

public class TYRCTSmartPanelActivity extends BasePanelReactActivity {
    private static final String TAG = "TYRCTSmartPanelActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLogPage();
    }

    private void initLogPage() {
        Map<String, String> map = new HashMap<>();

        String devId = DeviceIdHelper.getDevId(this);
        map.put("uiId", DeviceIdHelper.getUiId(this));
        map.put("uiVersion", DeviceIdHelper.getUiVersion(this));
        // mode is "1" for a split panel and "0" otherwise; the same isSplitPanel check picks the
        // split delegate below.
        map.put("mode", DeviceIdHelper.isSplitPanel(this) ? "1" : "0");

        long groupId = DeviceIdHelper.getGroupId(this);
        DeviceBean deviceBean = null;
        if (!TextUtils.isEmpty(devId)) {
            // -1 means the panel belongs to a single device rather than a group
            if (groupId == -1) {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            } else {
                // For a group, the product and phase fields are read from its first member device;
                // a missing or empty group leaves them out of the map.
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                if (groupBean != null &&
                        groupBean.getDeviceBeans() != null &&
                        groupBean.getDeviceBeans().size() > 0) {
                    deviceBean = groupBean.getDeviceBeans().get(0);

                }
            }
            if (deviceBean != null) {
                map.put("uiPhase", deviceBean.getUiPhase());
                map.put("pId", deviceBean.getProductId());
            }

        }
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // The event is sent only when a StatService is registered; otherwise the collected map is
        // dropped.
        if (statService != null) {
            statService.event("3e37eb7af82e97c76e89a22050650af1", map);
        }
    }

    @Override
    protected ReactDelegate createReactActivityDelegate() {

        // The cached debug flag wins over the split check, so with it set even a split panel gets
        // the default delegate.
        if (PanelCacheUtil.getBoolean("tyrct_is_rn_debug")) {
            return new ReactDefaultDelegate(this, getMainComponentName());
        } else {
            if (DeviceIdHelper.isSplitPanel(this)) {
                if (DebugConfig.isDebug) {
                    // The toast appears only while DebugConfig.isDebug is set, as a visible sign
                    // that the split delegate was chosen.
                    ToastUtil2.show(this,"split panel");
                }
                return new ReactSplitDelegate(this, getMainComponentName());
            } else {
                return new ReactDefaultDelegate(this, getMainComponentName());
            }
        }

    }

    @Override
    protected String getMainComponentName() {
        return "TYRCTApp";
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
