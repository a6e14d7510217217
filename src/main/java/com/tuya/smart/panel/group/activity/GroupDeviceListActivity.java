/*
 * The screen only displays and forwards. updateDeviceList fills the adapter, and taps flip the
 * checked flags inside the adapter's beans. The save button hands control to the presenter, which
 * can read those flags back through getDeviceList. loadStart and loadFinish map onto the base
 * activity's loading indicator, and finishActivity lets the presenter close the screen.
 */
package com.tuya.smart.panel.group.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.adapter.GroupDeviceListAdapter;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.presenter.GroupDeviceListPresenter;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

/**
 * Edits the devices of a group (route "group": "groupId", and "productId" of the devices that can
 * join): checked devices are the group's; save applies the change.
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {
    private static final String TAG = "GroupDeviceListActivity";

    private GroupDeviceListAdapter mAdapter;
    private GroupDeviceListPresenter mPresenter;
    private View mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_device_list);
        initToolbar();
        setTitle(R.string.group_title_select_device);
        setDisplayHomeAsUpEnabled();
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wired before mPresenter is assigned, which works because a click can only arrive
                // after onCreate has finished.
                mPresenter.save();
            }
        });
        mEmptyView = findViewById(R.id.list_background_tip);
        RecyclerView list = findViewById(R.id.lv_group_device_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GroupDeviceListAdapter();
        list.setAdapter(mAdapter);
        // Created last, after the adapter and empty view that its callbacks use.
        mPresenter = new GroupDeviceListPresenter(this, this);
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        // The adapter's own list, so the checked state set by taps is exactly what the presenter
        // sees.
        return mAdapter.getDevices();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> deviceList) {
        // An empty list shows the background tip instead of rows.
        mEmptyView.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setDevices(deviceList);
    }

    @Override
    public void loadStart() {
        showLoading();
    }

    @Override
    public void loadFinish() {
        hideLoading();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
