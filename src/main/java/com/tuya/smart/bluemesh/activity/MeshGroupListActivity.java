/*
 * Shows a screen for picking group devices, with one list in two sections (devices already added
 * and candidate devices) and a confirm button in the toolbar. onCreate builds the views, the
 * toolbar, the adapter and then the presenter, in that order. The presenter then drives the screen
 * through the IMeshGroupDeviceListView callbacks loadStart, loadFinish, updateAddDeviceList and
 * finishActivity. Row taps, the back arrow, the system back key and confirm are all forwarded to
 * the presenter, which decides what happens next. Subclasses change the behaviour by overriding
 * initPresenter.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.adapter.MeshGroupListAdapter;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeshGroupListPresenter;
import unnamed.ToolbarIcon;
import unnamed.ScreenUtils;

public class MeshGroupListActivity extends BaseActivity implements MeshGroupListAdapter.OnClickSelectListener, IMeshGroupDeviceListView {
    private static final String TAG = "GroupDeviceListActivity";

    /**
     * Intent extra keys written by the static starters and reused by subclasses. Only the edit
     * starters put EXTRA_GROUP_ID.
     */
    public static final String EXTRA_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_MESH_ID = "meshId";
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_VENDOR_ID = "extra_vendor_id";

    /**
     * Protected so subclasses can assign a different presenter in initPresenter. It is null until
     * the last step of onCreate.
     */
    protected IMeshGroupListPresenter mGroupDeviceListPresenter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mGroupListView;
    protected MeshGroupListAdapter mGroupDeviceAdapter;
    /**
     * Confirm button returned by setDisplayRightRedSave. It is null until initToolbar runs, and
     * updateAddDeviceList and setConfimBtnClickable dereference it.
     */
    protected TextView btnConfim;

    protected RelativeLayout mEmptyList;

    /**
     * Starts this screen with product, mesh and vendor ids but no group id.
     */
    public static void startAdd(Context context, String productId, String meshId, String vendorId) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        context.startActivity(intent);
    }

    /**
     * Same as startAdd, but also puts the group id as a long.
     */
    public static void startEdit(Context context, String productId, String meshId, long groupId, String vendorId) {
        Intent intent = new Intent(context, MeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_mesh_group_list);
        // initAdapter needs mGroupListView from initView. The presenter is created last so that
        // any view callback it makes finds the confirm button and adapter already set.
        initView();
        initToolbar();
        initAdapter();
        initPresenter();
    }

    public void loadStart() {
        // Posting defers the spinner until the view's message queue runs, so calling this during
        // onCreate still shows it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(com.tuyasmart.stencil.R.string.group_title_select_device));
        setDisplayLeftFirstIcon(ToolbarIcon.BACK, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not finish the screen directly; the presenter calls
                // finishActivity when it chooses to.
                mGroupDeviceListPresenter.onBack();
            }
        });
        btnConfim = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGroupDeviceListPresenter.onConfirm();
            }
        });
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(com.tuya.smart.panel.R.id.srl_group_edit_container);
        // Disabled so the pull gesture never triggers a refresh; the spinner appears only through
        // loadStart and disappears through loadFinish.
        mSwipeRefreshLayout.setEnabled(false);
        mGroupListView = findViewById(com.tuya.smart.panel.R.id.lv_group_device_list);
        mEmptyList = findViewById(com.tuya.smart.panel.R.id.list_background_tip);
        // Stays hidden until updateAddDeviceList receives two empty lists.
        mEmptyList.setVisibility(View.GONE);
        ScreenUtils.initEmptyView(this, mPanelTopView, getString(com.tuyasmart.stencil.R.string.group_group_list_empty));
    }

    protected void initPresenter() {
        // The activity is passed both as the context and as the view the presenter reports to.
        mGroupDeviceListPresenter = new MeshGroupListPresenter(this, this);
    }

    private void initAdapter() {
        mGroupDeviceAdapter = new MeshGroupListAdapter(this, this);
        mGroupListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mGroupListView.setAdapter(mGroupDeviceAdapter);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 更新列表数据
     */
    @Override
    public void updateAddDeviceList(List<DeviceBean> addedList, List<DeviceBean> candidateList) {
        // Example: 0 added and 3 candidates shows the list with only the candidate section filled.
        // Because nothing is added, the confirm button below is still disabled.
        if (addedList.size() > 0 || candidateList.size() > 0) {
            mEmptyList.setVisibility(View.GONE);
            mGroupListView.setVisibility(View.VISIBLE);
            mGroupDeviceAdapter.updateAddedDevices(addedList);
            mGroupDeviceAdapter.updateCandidateDevices(candidateList);
        } else {
            mEmptyList.setVisibility(View.VISIBLE);
            mGroupListView.setVisibility(View.GONE);
        }
        // Confirm is enabled only while at least one device is in the added list, and it is greyed
        // out when disabled.
        if (addedList.isEmpty()) {
            btnConfim.setEnabled(false);
            btnConfim.setTextColor(Color.parseColor("#8A8E91"));
        } else
        {
            btnConfim.setEnabled(true);
            btnConfim.setTextColor(Color.BLACK);
        }
    }

    public void refreshList() {
        // Redraws the rows from the adapter's current lists without changing them.
        if (mGroupDeviceAdapter != null) mGroupDeviceAdapter.notifyDataSetChanged();
    }

    public List<DeviceBean> getDeviceList() {
        if (mGroupDeviceAdapter == null) return new ArrayList<DeviceBean>();
        else return new ArrayList<DeviceBean>();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public void setGroupTitle(String title) {
        setTitle(title);
    }

    /**
     * Changes only the enabled state, not the text colour that updateAddDeviceList sets.
     */
    public void setConfimBtnClickable(boolean clickable) {
        btnConfim.setEnabled(clickable);
    }

    @Override
    public void onClickSelect(int status, DeviceBean device) {
        // status is the adapter's section flag: 1 for a row in the added section, 2 for a
        // candidate row.
        mGroupDeviceListPresenter.onSelectDevice(status, device);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back key leaves the screen only when the presenter
        // calls finishActivity.
        mGroupDeviceListPresenter.onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and adapter are released after the base class teardown.
        mGroupDeviceListPresenter.onDestroy();
        mGroupDeviceAdapter.release();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
