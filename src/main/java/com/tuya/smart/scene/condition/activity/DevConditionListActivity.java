/*
 * Base screen that lists the functions of a device that can be picked as a condition. onCreate
 * asks the subclass for its presenter through initPresenter and then starts loadData. The
 * presenter fills the list by calling updateList. Taps on items that are not disabled go back to
 * the presenter's onMenuClick, and the presenter is destroyed together with the activity.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneMenuListAdapter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.DevConditionListPresenter;

public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView {
    protected DevConditionListPresenter mPresenter;

    private ListView mFunList;
    private SceneMenuListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initMenu();
        initView();
        // The presenter is created after initView, so the adapter already exists when loadData
        // starts and may call updateList.
        mPresenter = initPresenter();
        mPresenter.loadData();
    }

    /**
     * Subclasses can override this to use another layout, as long as it still has the lv_func_list
     * list.
     */
    protected int getLayoutId() {
        return R.layout.scene_activity_function_list;
    }

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        // The list starts empty and stays that way until the presenter calls updateList.
        ArrayList<MenuBean> list = new ArrayList<>();
        mAdapter = new SceneMenuListAdapter(this, list);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean bean = mAdapter.getItem(position);
                // Null or disabled items are ignored, so they cannot reach the presenter.
                if (bean != null && !bean.isDisable()) {
                    mPresenter.onMenuClick(DevConditionListActivity.this, bean);
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    /**
     * 设备条件
     */
    protected abstract DevConditionListPresenter initPresenter();

    @Override
    public void updateList(ArrayList<MenuBean> list) {
        // The list is replaced as a whole and then redrawn.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
