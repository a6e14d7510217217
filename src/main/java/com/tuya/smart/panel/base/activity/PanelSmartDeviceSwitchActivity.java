/*
 * Shows a device's switches, its groups and its automation rules in three vertical lists, and lets
 * the user pick one switch to send back to the calling screen. onCreate runs initToolbar, initView
 * and initData in that order. initView reads the devId and deviceName extras and binds the views.
 * initData then builds the adapters and a SwitchPanelPresenter, which calls back through
 * IPanelDeviceSwitchView: each update method fills or hides one section, and panelHideLoading
 * reveals the scroll view. A tap on a switch row ends the screen with RESULT_OK and the chosen
 * ids.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevSwitchMenuListAdapter;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.LoadingDialogUtils;
import unnamed.SwitchPanelPresenter;

public class PanelSmartDeviceSwitchActivity extends BaseActivity implements DevSwitchMenuListAdapter.OnItemClickListener,
        IPanelDeviceSwitchView {

    private static final String TAG = "PanelSmartDeviceSwitchActivity";

    /**
     * Request code that gotoPanelSmartDeviceSwitchActivity passes to startActivityForResult; the
     * caller matches it to read the devId, dpId and switchName extras set in onItemClick.
     */
    public static final int ACTIVITY_REQUESTCODE = 1001;

    private DevSwitchMenuListAdapter switchInfoAdapter;
    private DevSwitchMenuListAdapter switchGroupInfoAdapter;
    private DevSwitchMenuListAdapter switchAutomationInfoAdapter;

    private String mDevId;
    private String mDeviceName;

    private RecyclerView mRecyclerViewSwitchInfo;
    private ScrollView mPanelScroll;

    private RecyclerView mRecyclerViewSwitchGroupInfo;
    private RecyclerView mRecyclerViewSwitchAutomationInfo;

    private LinearLayout mLlSwitchInfo;
    private LinearLayout mLlSwitchGroupInfo;
    private LinearLayout mLlSwitchautomationInfo;

    private SwitchPanelPresenter mPanelSmartDeviceSwitchPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);

        initToolbar();
        // initView must run before initData: it sets mDevId, which is handed to the presenter, and
        // the RecyclerView and scroll fields that initData dereferences.
        initView();
        initData();
    }

    private void initData() {

        LinearLayoutManager mLayoutManagerSwitchInfo = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mLayoutManagerSwitchGroupInfo = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager mLayoutManagerSwitchAutomationInfo = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        mRecyclerViewSwitchInfo.setLayoutManager(mLayoutManagerSwitchInfo);
        mRecyclerViewSwitchGroupInfo.setLayoutManager(mLayoutManagerSwitchGroupInfo);
        mRecyclerViewSwitchAutomationInfo.setLayoutManager(mLayoutManagerSwitchAutomationInfo);

        switchInfoAdapter = new DevSwitchMenuListAdapter(this);
        // Only the switch-info list gets this activity as its click listener, so tapping a group
        // or automation row never ends the screen with a result.
        switchInfoAdapter.setOnItemClickListener(this, true);

        switchGroupInfoAdapter = new DevSwitchMenuListAdapter(this);
        switchAutomationInfoAdapter = new DevSwitchMenuListAdapter(this);

        mRecyclerViewSwitchInfo.setAdapter(switchInfoAdapter);
        mRecyclerViewSwitchGroupInfo.setAdapter(switchGroupInfoAdapter);
        mRecyclerViewSwitchAutomationInfo.setAdapter(switchAutomationInfoAdapter);

        //present 绑定接口
        mPanelSmartDeviceSwitchPresenter = new SwitchPanelPresenter(this, this, mDevId);
        //显示 loading
        showLoading();
        // The content stays hidden from here until the presenter calls panelHideLoading, which
        // makes it visible again.
        mPanelScroll.setVisibility(View.GONE);
        //刷新 view
        mPanelSmartDeviceSwitchPresenter.loadData();
    }

    @Override
    public void panelHideLoading() {
        hideLoading();
        mPanelScroll.setVisibility(View.VISIBLE);
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mDeviceName = getIntent().getStringExtra("deviceName");
        setTitle (mDeviceName);
        mRecyclerViewSwitchInfo = findViewById(R.id.recycler_device_switch_info);
        mPanelScroll = findViewById(R.id.panel_scroll);
        mRecyclerViewSwitchGroupInfo = findViewById(R.id.recycler_device_switch_group_info);
        mRecyclerViewSwitchAutomationInfo = findViewById(R.id.recycler_device_switch_automation_info);

        mLlSwitchInfo = findViewById(R.id.ll_switch_info);
        mLlSwitchGroupInfo = findViewById(R.id.ll_switch_group_info);
        mLlSwitchautomationInfo = findViewById(R.id.ll_switch_automation_info);

    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Starts this screen for a result under ACTIVITY_REQUESTCODE; switchName travels as the
     * deviceName extra, which initView uses as the toolbar title.
     */
    public static void gotoPanelSmartDeviceSwitchActivity(Activity mActivity, String devId, String switchName) {
        Intent intent = new Intent(mActivity, PanelSmartDeviceSwitchActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("deviceName", switchName);
        mActivity.startActivityForResult(intent, ACTIVITY_REQUESTCODE);
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> datapoints) {

        // A null or empty list hides the whole switch-info section, and the adapter keeps whatever
        // rows it held before.
        if (datapoints == null || datapoints.size() == 0) {
            mLlSwitchInfo.setVisibility(View.GONE);
        } else {
            switchInfoAdapter.setData(datapoints);
            // LoadingDialogUtils is dismissed only on this non-empty datapoint path.
            LoadingDialogUtils.dismissLoading();
        }
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> mGroups) {

        // The same empty rule applies to groups; nothing in this class sets a hidden section
        // visible again.
        if (mGroups == null || mGroups.size() == 0) {
            mLlSwitchGroupInfo.setVisibility(View.GONE);
        } else {
            switchGroupInfoAdapter.setData(mGroups);
        }

    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> mParentRules) {
        if (mParentRules == null || mParentRules.size() == 0) {
            mLlSwitchautomationInfo.setVisibility(View.GONE);
        } else {
            switchAutomationInfoAdapter.setData(mParentRules);
        }
    }

    @Override
    public void onItemClick(MenuSwitchBean data) {

        Intent intent = new Intent();
        intent.putExtra("devId", mDevId);
        // dpId is the tapped row's id and switchName is its title; together with devId they form
        // the result the caller reads.
        intent.putExtra("dpId", data.getId());
        intent.putExtra("switchName", data.getTitle());

        setResult(Activity.RESULT_OK, intent);
        finish();
        // Called after finish so the slide animation applies to this screen's exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
