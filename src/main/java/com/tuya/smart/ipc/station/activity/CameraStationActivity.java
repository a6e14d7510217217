/*
 * Shows a base station's sub-devices in a pull-to-refresh list and keeps that list current.
 * CameraStationPresenter loads the list and calls back into the view methods here; showDeviceList
 * fills the adapter, records the sub-device ids for the multi-panel button and asks for cover
 * pictures. The activity also registers itself as the sub-device listener. Added, removed, info
 * and status events reload the whole list, while data-point updates are cached per node in dpsMap
 * and replayed onto the adapter. The toolbar menu item toggles the alert siren and shows its
 * animated icon, and the online state drives the offline tip, the adapter and that item.
 */
package com.tuya.smart.ipc.station.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.utils.ActivityUtils;
import unnamed.JsonHelper;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.station.adapter.CameraStationAdapter;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.presenter.CameraStationPresenter;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraStationActivity extends BaseCameraActivity implements CameraStationContract.ICameraStationView, ISubDevListener {

    private CameraStationPresenter cameraStationPresenter;
    private SwipeRefreshLayout stationRefresh;
    private RecyclerView stationRv;
    private CameraStationAdapter cameraStationAdapter;
    private LinearLayout offlineTip;
    private LinearLayout multiLl;
    /**
     * Ids of the sub-devices from the last showDeviceList call, rebuilt on each load; they feed
     * the cover-picture request and the multi-panel button.
     */
    private ArrayList<String> subDeviceIds;
    private MenuItem stationOpen;
    private AnimationDrawable animationDrawable;
    /**
     * Latest parsed data points per sub-device node id. Each update for a node replaces that
     * node's whole map, and showSubDevList replays every entry after each list load.
     */
    private Map<String, Map<String, Object>> dpsMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        ActivityUtils.detachActivity(this);
        setContentView(R.layout.camera_activity_station_list);
        // initPresenter must run first: initToolBar reads the device name from the presenter, and
        // initView asks it whether the device is an NVR.
        initPresenter();
        initToolBar();
        initView();
    }

    private void initPresenter() {
        subDeviceIds = new ArrayList<>();
        // The activity is registered for sub-device events of mDevId at once, and onDestroy
        // unregisters it. The loading state set below stays until showDeviceList or showError
        // hides it.
        cameraStationPresenter = new CameraStationPresenter(this, mDevId, this);

        cameraStationPresenter.registerSubDevListener(mDevId, this);

        showLoading();
    }

    private void initToolBar() {
        super.initToolbar();
        mToolBar.setTitle("");
        setSupportActionBar(mToolBar);
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        setTitle(cameraStationPresenter.getDeviceName());
        setToolBarColor(-1);
    }

    private void initView() {
        stationRefresh = (SwipeRefreshLayout) findViewById(R.id.station_refresh_layout);
        stationRefresh.setColorSchemeResources(R.color.red, R.color.red, R.color.red,
                R.color.red);
        stationRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh with an empty device id is ignored and starts no reload; otherwise the
                // spinner is turned on and showDeviceList turns it off.
                if (!TextUtils.isEmpty(mDevId)) {
                    cameraStationPresenter.getSubDevList(mDevId);
                    stationRefresh.setRefreshing(true);
                }
            }
        });

        offlineTip = (LinearLayout) findViewById(R.id.offline_tip);
        stationRv = (RecyclerView) findViewById(R.id.station_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        stationRv.setLayoutManager(linearLayoutManager);
        cameraStationAdapter = new CameraStationAdapter(this);
        stationRv.setAdapter(cameraStationAdapter);
        // The NVR flag is read once here and handed to the adapter before any list data arrives.
        boolean isNvrDevice = cameraStationPresenter.isNvrDevice(mDevId);
        cameraStationAdapter.setNvrDevice(isNvrDevice);
        // Item clicks run through RXClickUtils and reach the activity only through this
        // WeakReference, so the device screen opens only while the bean is non-null and the
        // reference still returns the activity.
        final WeakReference cameraStationActivityWeak = new WeakReference<>(this);
        cameraStationAdapter.setmOnItemClickListener(new CameraStationAdapter.OnItemClickListener() {

            @Override
            public void onClick(final DeviceBean cameraMessageBean, int position) {
                RXClickUtils.clickView(new RXClickUtils.IViewClick() {
                    @Override
                    public void onClick() {
                        if (cameraMessageBean != null
                                && cameraStationActivityWeak.get() != null) {
                            UrlRouterUtils.gotoCameraTypeActivity((Context) cameraStationActivityWeak.get(), cameraMessageBean.getDevId(), cameraMessageBean.getUiType(), cameraMessageBean.getUiName());
                        }
                    }
                });
            }

            @Override
            public void onAddClick() {
                UrlRouterUtils.gotoGWSubDevice(CameraStationActivity.this, mDevId, "fkzyav14");
            }

            @Override
            public void onClickSubDeviceSetting(String id) {
                cameraStationPresenter.gotoSubCameraPanelMoreActivity(id);
            }
        });
        // The list stays hidden until the first showDeviceList call makes it visible.
        stationRv.setVisibility(View.GONE);
        multiLl = (LinearLayout) findViewById(R.id.multi_ll);
        multiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multi-panel button does nothing until a load has produced at least one
                // sub-device id.
                if (subDeviceIds != null && subDeviceIds.size() > 0) {
                    UrlRouterUtils.gotoCameraMultiPanelActivity(CameraStationActivity.this, mDevId, subDeviceIds);
                }

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The online state is re-applied on every focus change, whether focus is gained or lost,
        // using the presenter's current value.
        setStationOnline(cameraStationPresenter.isDeviceOnline());
    }

    @Override
    public void onResume() {
        super.onResume();
        CameraSettingThemeUtils.setRemoteSettingThemeId(1);
    }

    private void startSignalPlay() {
        // Starts only once the menu has created the drawable, and only if it is not already
        // running.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopSignalPlay() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // Stopping also selects frame 0, so the icon rests on its first frame while the siren
            // is off.
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_station_menu, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        stationOpen = menu.findItem(R.id.action_state);
        // The AnimationDrawable is made the first time the menu is prepared. stationOpen and
        // animationDrawable stay null until then, which is why the siren and online updates check
        // stationOpen first.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_station_signal_animation);
        }
        stationOpen.setIcon(animationDrawable);

        if (cameraStationPresenter != null) {
            // The siren item is shown only when the presenter reports support; with no presenter
            // its visibility is left as inflated.
            stationOpen.setVisible(cameraStationPresenter.isSupportAlertSiren());
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_state) {
            // An unsupported siren consumes the tap with no action. A siren that is on is turned
            // off at once, while turning it on first needs the user to confirm the dialog; cancel
            // does nothing.
            if (!cameraStationPresenter.isSupportAlertSiren()) {
                return true;
            }
            if (cameraStationPresenter.isOpenAlertSiren()) {
                cameraStationPresenter.requestAlertSiren(false);
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(CameraStationActivity.this,
                        getString(R.string.ipc_alert_siren_dialog),
                        "",
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                cameraStationPresenter.requestAlertSiren(true);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
            return true;
        } else if (item.getItemId() == R.id.action_setting) {
            UrlRouterUtils.gotoCameraPanelMoreActivity(CameraStationActivity.this, mDevId, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getPageName() {
        return getLocalClassName();
    }

    @Override
    public void showDeviceList(List<DeviceBean> cameraMessageBeans) {
        if (stationRefresh != null && stationRefresh.isRefreshing()) {
            stationRefresh.setRefreshing(false);
        }
        cameraStationAdapter.updateData(cameraMessageBeans, cameraStationPresenter.isShare());
        showSubDevList();
        stationRv.setVisibility(View.VISIBLE);
        hideLoading();
        subDeviceIds.clear();
        if (cameraMessageBeans != null && cameraMessageBeans.size() > 0) {
            for (DeviceBean bean : cameraMessageBeans) {
                subDeviceIds.add(bean.getDevId());
            }
        }
        cameraStationPresenter.requestSubDeviceCoverPic(subDeviceIds);
    }

    @Override
    public void setStationOnline(boolean isOnline) {
        if (offlineTip != null) {
            offlineTip.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }
        if (cameraStationAdapter != null) {
            // The adapter gets the inverse flag and is redrawn in full.
            cameraStationAdapter.setOffline(!isOnline);
            cameraStationAdapter.notifyDataSetChanged();
        }

        if (stationOpen != null) {
            stationOpen.setVisible(cameraStationPresenter.isSupportAlertSiren());
            stationOpen.setEnabled(isOnline);
            // The item is disabled when offline, and its icon is drawn at alpha 255 online and at
            // 255 * 40 / 100 = 102 (integer arithmetic) offline.
            stationOpen.getIcon().setAlpha(isOnline ? 255 : 255 * 40 / 100);
        }
    }

    @Override
    public void showError() {
        hideLoading();
    }

    @Override
    public void updateAlertSirenState(boolean on) {
        if (stationOpen != null) {
            if (on) {
                startSignalPlay();
            } else {
                stopSignalPlay();
            }
        }
    }

    @Override
    public void updateTitle(String name) {
        setTitle(name);
    }

    @Override
    public void updateSubDeviceCover(ArrayList<SubDeviceCoverBean> subDeviceCoverList) {
        cameraStationAdapter.updateDeviceCover(subDeviceCoverList);
    }

    @Override
    public void gotoCameraPanelMoreActivity(String id) {
        UrlRouterUtils.gotoCameraPanelMoreActivity(this, id);
    }

    @Override
    public void onDestroy() {
        // The animation is stopped and the presenter torn down before the listener is unregistered
        // and the base class finishes destruction.
        stopSignalPlay();
        cameraStationPresenter.onDestroy();
        cameraStationPresenter.unRegisterSubDevListener(mDevId);
        super.onDestroy();
    }

    @Override
    public void onSubDevDpUpdate(String nodeId, String dpStr) {
        L.d(getPageName(), "onDpUpdate devId:" + nodeId + "  dps " + dpStr);
        // Malformed JSON is swallowed and leaves dps null, so that update is dropped and nothing
        // is cached for the node.
        Map<String, Object> dps = null;
        try {
            dps = JsonHelper.toMap(new JSONObject(dpStr));
        } catch (JSONException e) {
        }
        if (null == dps) {
            return;
        }
        dpsMap.put(nodeId, dps);
        showSubDevList();
    }

    private synchronized void showSubDevList() {
        // Nothing is applied while no data points are cached or the adapter holds at most one
        // item. Example: a cached {"145": "80"} for node A calls updateElectricValue(A, 80). A
        // value such as "abc" throws NumberFormatException, which is logged, and the loop moves on
        // to the next key. Keys other than the three checked are ignored, and the adapter is
        // redrawn once at the end.
        if (dpsMap.isEmpty() || cameraStationAdapter.getItemCount() <= 1) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : dpsMap.entrySet()) {
            String subDevId = entry.getKey();
            Map<String, Object> deviceDP = entry.getValue();
            for (Map.Entry<String, Object> mDP : deviceDP.entrySet()) {
                try {
                    if ("145".equals(mDP.getKey())) {
                        int electric = Integer.parseInt(String.valueOf(mDP.getValue()));
                        cameraStationAdapter.updateElectricValue(subDevId, electric);
                    } else if ("146".equals(mDP.getKey())) {
                        int electricMode = Integer.parseInt(String.valueOf(mDP.getValue()));
                        cameraStationAdapter.updateElectricMode(subDevId, electricMode);
                    } else if ("126".equals(mDP.getKey())) {
                        int reportElectric = Integer.parseInt(String.valueOf(mDP.getValue()));
                        cameraStationAdapter.updateElectricReportCap(subDevId, reportElectric);
                    }
                } catch (NumberFormatException e) {
                    L.e(getLocalClassName(), "dp parsing error：" + e);
                }
            }
        }
        cameraStationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSubDevRemoved(String nodeId) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevAdded(String nodeId) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String nodeId) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
            // An info update also calls TuyaCameraSDK.setRemoteOnline for the station id after
            // starting the reload.
            TuyaCameraSDK.setRemoteOnline(mDevId);
        }
    }

    @Override
    public void onSubDevStatusChanged(List<String> nodeIdOnList, List<String> nodeIdOffList) {
        if (!TextUtils.isEmpty(mDevId)) {
            cameraStationPresenter.getSubDevList(mDevId);
        }
    }
}
