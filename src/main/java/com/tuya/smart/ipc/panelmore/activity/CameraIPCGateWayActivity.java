/*
 * Lists the sub-devices of a camera acting as a gateway in a swipeable, pull-to-refresh recycler
 * view. The presenter reports back through updateSubDeviceList or showError. Pull-to-refresh asks
 * it to reload. Swiping a row and tapping its right-side delete item asks it to remove that device
 * by id, and the add button opens the gateway's add-sub-device flow. All views and the adapter are
 * set up in onCreate before the presenter is created.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.adapter.SwipeIpcGatewayAdapter;
import com.tuya.smart.ipc.panelmore.presenter.CameraIPCGateWayPresenter;
import com.tuya.smart.ipc.panelmore.view.IGateWayView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.List;

import unnamed.RecyclerViewHelper;
import unnamed.SwipeMenuItemBuilder;
import unnamed.SwipeMenuBridge;

public class CameraIPCGateWayActivity extends BaseCameraActivity implements View.OnClickListener, IGateWayView {
    private static final String TAG = "CameraIPCGateWayActivity";
    private CameraIPCGateWayPresenter mPresenter;
    private TextView mErrorView;
    private LinearLayout mLlSwipeGatewayDevs;
    private Button mBtnAddSubDevice;
    private SwipeRefreshLayout subListRefresh;
    private SwipeMenuRecyclerView mRvIpcGateWaysubDeviceList;
    private SwipeIpcGatewayAdapter mAdapter;

    public static Intent getGotoCameraIPCGateWayActivityIntent(String uuid, Context context) {
        Intent intent = new Intent(context, CameraIPCGateWayActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_ipc_gateway);
        initToolbar();
        mErrorView = findViewById(R.id.tv_devlist_error);
        mBtnAddSubDevice = findViewById(R.id.btn_add_ipc_gateway);
        // This activity is the listener only for the add button, which is why onClick ignores its
        // View argument.
        mBtnAddSubDevice.setOnClickListener(this);
        subListRefresh = findViewById(R.id.srl_devicelist);
        // The same color is passed four times, so the spinner keeps a single color through its
        // whole cycle.
        subListRefresh.setColorSchemeResources(R.color.red, R.color.red, R.color.red, R.color.red);
        subListRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.updateSubDeviceList();
                // The spinner is started explicitly here, and it is stopped again in
                // updateSubDeviceList or showError once the presenter answers.
                subListRefresh.setRefreshing(true);
            }
        });
        mLlSwipeGatewayDevs = findViewById(R.id.ll_swipe_gateway_devs);
        mRvIpcGateWaysubDeviceList = findViewById(R.id.rv_swipe_gateway_devs);
        mRvIpcGateWaysubDeviceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerViewHelper.setup(mRvIpcGateWaysubDeviceList);
        mRvIpcGateWaysubDeviceList.setSwipeMenuCreator(mSwipeMenuCreator);
        mRvIpcGateWaysubDeviceList.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mAdapter = new SwipeIpcGatewayAdapter(this);
        mRvIpcGateWaysubDeviceList.setLongPressDragEnabled(true);
        mRvIpcGateWaysubDeviceList.setAdapter(mAdapter);
        // The adapter has no data yet; rows arrive later through updateSubDeviceList.
        mAdapter.notifyDataSetChanged();

        // Created last, so any callback from the presenter finds the error view, list container
        // and adapter already initialised.
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new CameraIPCGateWayPresenter(this, mDevId, this);
    }

    @Override
    public void updateSubDeviceList(List<DeviceBean> list) {
        // For a null or empty list, the adapter is not touched; its previous rows stay in it but
        // are hidden along with the container.
        if (list == null || list.size() <= 0) {
            mErrorView.setVisibility(View.VISIBLE);
            mLlSwipeGatewayDevs.setVisibility(View.GONE);
        } else {
            mErrorView.setVisibility(View.GONE);
            mLlSwipeGatewayDevs.setVisibility(View.VISIBLE);
            mAdapter.updateDeviceList(list);
            mAdapter.notifyDataSetChanged();
        }
        // This runs for both outcomes, so a pull-to-refresh spinner always stops once a list
        // arrives.
        if (subListRefresh != null && subListRefresh.isRefreshing()) {
            subListRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }

    }

    @Override
    public void showError() {
        // Only the error text is shown; the list container keeps its current visibility.
        mErrorView.setVisibility(View.VISIBLE);
        if (subListRefresh != null && subListRefresh.isRefreshing()) {
            subListRefresh.setRefreshing(false);
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled(null);
    }

    private String getActivityTitle() {
        return getString(R.string.ipc_settings_gateway_dev_list);
    }

    @Override
    public void onClick(View v) {
        UrlRouterUtils.gotoGWAddSubDevice(this, mDevId);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        /**
         * 创建菜单：
         */
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // The delete button's width comes from the mg_68 dimension, and its height fills the
            // row.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);

            // 各种文字和图标属性设置。
            SwipeMenuItemBuilder deleteItem = new SwipeMenuItemBuilder(CameraIPCGateWayActivity.this)
                    .setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // The right menu holds only this one item, so the click listener only has to check the
            // direction, not which item was tapped.
            rightMenu.addMenuItem(deleteItem); // 在Item右边添加一个菜单。

        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuItemClick) {
            // The menu is closed before acting, so the row slides back even if the delete request
            // does nothing.
            menuItemClick.closeMenu();

            int direction = menuItemClick.getDirection();
            int adapterPosition = menuItemClick.getAdapterPosition();

            // -1 is the right-side menu
            if (direction == -1) {
                DeviceBean deviceBean = mAdapter.getDevice(adapterPosition);
                // getDevice may return null for the position, and the presenter may not exist yet,
                // so both are checked before the delete request is sent by device id.
                if (mPresenter != null && deviceBean != null) {
                    mPresenter.deleteSubDevice(deviceBean.getDevId());
                }
            }
        }
    };
}
