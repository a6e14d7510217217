/*
 * Lets the user choose which items to link between a main device and a linked device, then passes
 * that choice to a LinkPresenter from the toolbar's done menu. The ids and the title come from the
 * extras written by gotoSettingLinkActivity. The presenter loads a LinkInfoBean and returns it
 * through updateData to the ChooseLinkAdapter, whose selected items are submitted on a menu click.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ChooseLinkAdapter;
import unnamed.LinkPresenter;

public class SettingLinkActivity extends BaseActivity implements ISettingLinkView{
    private static final String TAG = "SettingLinkActivity";
    public static final int SETTING_LINK_ACTIVITY = 1002;

    private RecyclerView mRecyclerView;
    private LinkPresenter mPresenter;
    private ChooseLinkAdapter mAdapter;
    private String mMainId;
    private String mLinkId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_link);

        initToolbar();
        // initToolbar must run first because it reads mMainId and mLinkId, which initView passes
        // to the ChooseLinkAdapter constructor; swapping the two calls would build the adapter
        // with null ids.
        initView();
        initPresenter();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        mMainId = getIntent().getStringExtra("main_dev_id");
        mLinkId = getIntent().getStringExtra("link_dev_id");
        String devName = getIntent().getStringExtra("link_dev_name");
        setTitle(devName);

        setMenu(R.menu.toolbar_top_back_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // mPresenter is assigned in initPresenter, after this listener is registered.
                // Clicks can only arrive once onCreate has finished.
                // Tells the toolbar whether the presenter consumed the click.
                return mPresenter.handleMenuClick(item.getItemId(), mMainId, mLinkId,
                        mAdapter.getSelectedItems());
            }
        });
    }

    private void initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_dev_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(SettingLinkActivity.this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ChooseLinkAdapter(this, mMainId, mLinkId);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initPresenter(){
        mPresenter = new LinkPresenter(this, this);
        // Loading starts only once the adapter exists, because the result arrives in updateData,
        // which writes to mAdapter.
        mPresenter.loadLinkInfo(mMainId, mLinkId);
    }

    @Override
    public void updateData(LinkInfoBean bean) {
        mAdapter.setData(bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes teardown on to the presenter after the activity's own onDestroy has run.
        mPresenter.onDestroy();
    }

    /**
     * SETTING_LINK_ACTIVITY lets the caller recognise this screen's result; the three arguments
     * map to the extras read in initToolbar.
     */
    public static void gotoSettingLinkActivity(Activity mActivity,
                                               String mainDeviceId, String linkedDeviceId, String linkedDeviceName){
        Intent intent = new Intent(mActivity, SettingLinkActivity.class);
        intent.putExtra("main_dev_id", mainDeviceId);
        intent.putExtra("link_dev_id", linkedDeviceId);
        intent.putExtra("link_dev_name", linkedDeviceName);
        mActivity.startActivityForResult(intent, SETTING_LINK_ACTIVITY);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
