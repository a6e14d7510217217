/*
 * Base screen that lists functions to choose from when creating a task; subclasses provide the
 * presenter through initPresenter. onCreate builds the list with an empty adapter, obtains the
 * presenter, sets up the toolbar, then asks the presenter to load the menu, which arrives through
 * updateList. Item taps go to the presenter unless the item's tag is among the presenter's dps.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneMenuListAdapter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionListPresenter;

/**
 * 任务创建列表界面
 */
public abstract class ActionListActivity extends BaseActivity implements IFuncListView {

    private ListView mFunList;
    private SceneMenuListAdapter mAdapter;
    private ActionListPresenter mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_function_list);
        initToolbar();
        initView();
        // The presenter must exist before initMenu and loadMenu, since both use it. The item
        // listener also reads it at tap time.
        mPresenter = initPresenter();
        initMenu();
        mPresenter.loadMenu();

    }

    protected abstract ActionListPresenter initPresenter();

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> list = new ArrayList<>();
        mAdapter = new SceneMenuListAdapter(this, list);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> dps = mPresenter.getDps();
                MenuBean bean = mAdapter.getItem(position);
                // Items whose tag appears in getDps are ignored. A null dps list lets every tap
                // through.
                if (dps == null || !dps.contains(bean.getTag()))
                    mPresenter.handleItemClick(bean);
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        // The Next button is added only when the presenter reports that this is not the last step.
        // Tapping it calls onSaveClick.
        if (!mPresenter.isLastStep()) {
            TextView tvSaveMenu = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onSaveClick();
                }
            });
            tvSaveMenu.setText(getString(R.string.next));
            tvSaveMenu.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        }
    }

    @Override
    public void updateList(ArrayList<MenuBean> list) {
        mAdapter.setData(list);
        // The adapter receives the presenter's current dps together with each new list before the
        // redraw.
        mAdapter.setDps(mPresenter.getDps());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown has run.
        mPresenter.onDestroy();
    }
}
