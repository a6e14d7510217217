/*
 * Shows a device information list built by the presenter, which calls updateData with the menu
 * rows. The adapter's operation callback copies the tapped row's subtitle through the presenter
 * and then shows a confirmation toast. Other screens open it with gotoDevInfoActivity, which puts
 * only the device id in the intent.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevInfoAdapter;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.DevInfoPresenter;
import unnamed.ToastUtil2;
import unnamed.ActivityNavigator;
import unnamed.RecyclerViewHelper;

public class DevInfoActivity extends BaseActivity implements IDevInfoView {

    private static final String TAG = "DevInfoActivity";
    /**
     * Extra key under which gotoDevInfoActivity passes the device id.
     */
    public static final String INTENT_DEVID = "intent_devid";
    public static final String INTENT_DEVTYPE = "intent_devtype";
    private RecyclerView mRecyclerView;
    private DevInfoAdapter mAdapter;
    private DevInfoPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_info);
        initToolbar();
        initMenu();
        initTitle();
        initView();
        initPresenter();

    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initTitle() {
        setTitle(R.string.ty_equipment_information);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_dev_info);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        mAdapter = new DevInfoAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewHelper.setup(mRecyclerView);
    }

    private void initPresenter() {
        mPresenter = new DevInfoPresenter(this, this);
        // Loading starts before the click listener is attached. Rows arrive later through
        // updateData.
        mPresenter.loadInfo();
        setListener();
    }

    private void setListener() {
        mAdapter.setOnOperationClickListener(new DevInfoAdapter.OnOperationClickListener() {
            @Override
            public void onOperationClick(IMenuBean item) {
                // The copied value is the row's subtitle, whatever that row shows.
                mPresenter.onCopyValue(item.getSubTitle());
                // The confirmation text comes from the application's resources, not from this
                // activity.
                ToastUtil2.showToast(DevInfoActivity.this, TuyaSdk.getApplication().getString(R.string.devid_copy_success));
            }
        });
    }

    @Override
    public void updateData(List<MenuBean> list) {
        mAdapter.setMenus(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base activity has been destroyed.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevInfoActivity.class);
        intent.putExtra(INTENT_DEVID, devId);
        // Starts the screen through the app's navigator rather than directly, with the same 0 and
        // false options every caller of this method gets.
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }
}
