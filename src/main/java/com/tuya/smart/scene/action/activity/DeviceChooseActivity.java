/*
 * Shows a paged, room-grouped device list and turns a tap on a device or group into a selection
 * handed to DeviceChoosePresenter. onCreate builds the list views first, then reads the intent
 * extras and asks the presenter to load data either by the integer type or by a gateway id. The
 * presenter answers through updateData or getDataFail. The stored type also decides, in
 * onItemClick, which presenter method receives the tap, and onDestroy tears down the presenter,
 * adapter and list manager.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

import unnamed.ServiceManager;
import unnamed.RoomDeviceAdapter;
import unnamed.DeviceChoosePresenter;
import unnamed.FamilyDeviceListManager;
import unnamed.ToastUtil2;

public class DeviceChooseActivity extends BaseActivity implements SceneDeviceListAdapter.OnItemClickListener, IDeviceChooseView {
    private DeviceChoosePresenter mPresenter;
    private RoomDeviceAdapter mSceneRoomAdapter;
    private FamilyDeviceListManager mFamilyDeviceListManager;
    private int mType;
    private boolean isRnZigbee;
    private StatService statService;
    private String mGatewayId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_device_choose);
        initToolbar();
        // initView must run before initData: initData starts the load, and updateData writes into
        // the adapter and list manager that initView creates.
        initView();
        initData();
    }

    private void initView() {
        mFamilyDeviceListManager = new FamilyDeviceListManager(this);
        mSceneRoomAdapter = new RoomDeviceAdapter(this);
        mSceneRoomAdapter.setOnItemClickListener(this);
        mFamilyDeviceListManager.setAdapter(mSceneRoomAdapter);
        // The pager tab is built from the manager's pages and then handed back to the manager, so
        // the manager holds the tabs that match its own pages.
        PagerTab pagerTab = setPagerTabShow(mFamilyDeviceListManager.getPages());
        mFamilyDeviceListManager.setPagerTab(pagerTab);
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceChooseActivity.super.onBackPressed();
            }
        });
        setDisplayRightPlaceHolder();
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        llContent.addView(mFamilyDeviceListManager.getView());
    }

    private void initData() {
        Intent intent = getIntent();
        // The stat service may be absent, so onItemClick checks it for null before logging.
        statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // Missing extras give type 0 and a false isRNZigbee flag; gwId is read only when that flag
        // is set and otherwise stays null.
        mType = intent.getIntExtra("type", 0);
        isRnZigbee = intent.getBooleanExtra("isRNZigbee", false);
        if (isRnZigbee){
            mGatewayId = intent.getStringExtra("gwId");
        }

        mPresenter = new DeviceChoosePresenter(this, this);
        // With the flag set, loading goes by gateway id instead of by type, but the type is still
        // kept for onItemClick.
        if (!isRnZigbee) mPresenter.loadDataByType(mType);
        else mPresenter.loadDataByGroupId(mGatewayId);
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil2.showToast(this, message);
    }

    @Override
    public void updateData(List<RoomUIBean> roomUIBeans, List<SceneDeviceBean> sceneDeviceBeans) {
        // The adapter receives the new rooms and devices before it is notified, and only then does
        // the manager refresh its pages from it.
        mSceneRoomAdapter.updateData(roomUIBeans, sceneDeviceBeans);
        mSceneRoomAdapter.notifyDataSetChanged();
        mFamilyDeviceListManager.refresh();
    }

    @Override
    public void onItemClick(SceneDeviceBean bean) {
        // Types 2, 9 and 11 each go to their own presenter call with the device id and skip the
        // group check below; for example, type 9 calls chooseDeviceByType.
        if (mType == 2) {
            mPresenter.chooseDevice(bean.getDevId(), bean.getRoomName());
        } else if (mType == 9) {
            mPresenter.chooseDeviceByType(bean.getDevId());
        } else if (mType == 11) {
            mPresenter.chooseDeviceByGroup(bean.getDevId());
        } else if (bean.isGroup() && bean.getDevId() == null)
            ToastUtil2.showToast(this, R.string.group_no_device);
        else {
            // Other types reach this point only for a device, or for a group that has a device id;
            // types 1 and 0 each log their own stat event first, and all other types log nothing.
            if (mType == 1) {
                if (statService != null) statService.event("4Uqc9amHXr3WllMNvFlOX");
            } else if (mType == 0){
                if (statService != null) statService.event("43zQ6Z5ko64Ba47eCFsrf");
            }
            // Every remaining type passes the full group and room details, so groups and single
            // devices share one path.
            mPresenter.chooseGroupDevice(bean.getGroupName(), bean.getDevId(), bean.getRoomName(), bean.isGroup(), bean.getGroupId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each reference is released and nulled behind a null check, so teardown tolerates parts
        // that were never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mSceneRoomAdapter != null) {
            mSceneRoomAdapter.release();
            mSceneRoomAdapter = null;
        }
        if (mFamilyDeviceListManager != null) {
            mFamilyDeviceListManager.onDestroy();
            mFamilyDeviceListManager = null;
        }
    }

    @Override
    public String getPageName() {
        return "DeviceChooseActivity";
    }
}
