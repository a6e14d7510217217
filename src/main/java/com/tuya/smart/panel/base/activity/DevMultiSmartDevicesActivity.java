/*
 * Lists smart devices grouped by room so the user can pick one as a bound target. A loading dialog
 * is shown while the presenter, which receives the launching intent, loads data. It is hidden in
 * updateData or getDataFail. Tapping a device that is not a rule opens the switch screen for that
 * device. When that screen returns RESULT_OK with data, the data is passed back to this screen's
 * caller and this screen closes. onDestroy releases the presenter, adapter and list manager.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.PanelDeviceListAdapter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.DevMultiSmartDevicesPresenter;
import unnamed.LoadingDialogUtils;
import unnamed.PanelDevListManager;
import unnamed.PanelRoomAdapter;
import unnamed.ToastUtil2;

public class DevMultiSmartDevicesActivity extends BaseActivity implements PanelDeviceListAdapter.OnItemClickListener, IPanelDevicesChooseView {
    private static final String TAG = "DevMultiSmartDevicesActivity";

    private DevMultiSmartDevicesPresenter mPresenter;
    private PanelDevListManager mPanelDevListManager;
    private PanelRoomAdapter mPanelRoomAdapter;
    /**
     * Request code used when a fragment starts this screen for a result.
     */
    public static final int ACTIVITY_REQUESTCODE = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_smart);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        // The whole launching intent is handed to the presenter, including the "devId" and
        // "seletedDevIds" extras written by gotoDevMultiSmartActivity.
        mPresenter = new DevMultiSmartDevicesPresenter(this, this, getIntent());
        // The dialog stays up until updateData or getDataFail hides it.
        LoadingDialogUtils.showLoading(this);
        mPresenter.loadData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_bind_select_smart_device);
    }

    private void initView() {
        mPanelDevListManager = new PanelDevListManager(this);
        mPanelRoomAdapter = new PanelRoomAdapter(this);
        mPanelRoomAdapter.setOnItemClickListener(this);
        // The list manager owns the view added below and displays the room adapter.
        mPanelDevListManager.setAdapter(mPanelRoomAdapter);
        ((LinearLayout) findViewById(R.id.ll_panel_content)).addView(mPanelDevListManager.getView());
    }


    /**
     * Starts this screen for a result from a fragment with request code ACTIVITY_REQUESTCODE; the
     * result returns to that fragment.
     */
    public static void gotoDevMultiSmartActivity(Fragment fragment, String pioneerDevId, ArrayList<String> seletedDevIds) {
        Intent intent = new Intent(fragment.getActivity(), DevMultiSmartDevicesActivity.class);
        intent.putExtra("devId", pioneerDevId);
        intent.putExtra("seletedDevIds", seletedDevIds);
        ActivityNavigator.startForResult(fragment, intent, ACTIVITY_REQUESTCODE, 3);
    }

    @Override
    public void onItemClick(SceneDeviceBean panelDeviceBean) {
        // Rule entries are ignored; only other devices open the switch screen.
        if (panelDeviceBean.isRule()) {
            return;
        }
        PanelSmartDeviceSwitchActivity.gotoPanelSmartDeviceSwitchActivity(DevMultiSmartDevicesActivity.this, panelDeviceBean.getDevId(), panelDeviceBean.getName());
    }

    @Override
    public void getDataFail(String errMsg) {
        LoadingDialogUtils.hideLoading();
        ToastUtil2.showToast(this, errMsg);
    }

    @Override
    public void updateData(List<RoomUIBean> data, List<SceneDeviceBean> devices) {
        // The loading dialog is hidden before the adapter gets the new rooms and devices.
        LoadingDialogUtils.hideLoading();
        mPanelRoomAdapter.setRooms(data);
        mPanelRoomAdapter.setDevices(devices);
        // The manager is refreshed before the adapter is told its data changed.
        mPanelDevListManager.refresh();
        mPanelRoomAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the switch screen that carries data is passed back unchanged, and
        // this screen closes.
        if (data != null && requestCode == PanelSmartDeviceSwitchActivity.ACTIVITY_REQUESTCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finishActivity();
        }
    }

    @Override
    public void onDestroy() {
        // Each reference is checked and then cleared, so a second call or a partly initialized
        // screen causes no repeated release.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mPanelRoomAdapter != null) {
            mPanelRoomAdapter.release();
            mPanelRoomAdapter = null;
        }
        if (mPanelDevListManager != null) {
            mPanelDevListManager.release();
            mPanelDevListManager = null;
        }
        // The base teardown runs after the presenter, adapter and manager have been released.
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
