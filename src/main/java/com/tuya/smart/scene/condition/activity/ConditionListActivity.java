/*
 * Abstract base for condition selection screens. It supplies the layout, enables the back button,
 * sets the select-condition title and then runs initView. Subclasses choose the presenter through
 * initPresenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionListView;

import unnamed.ConditionListPresenter;

public abstract class ConditionListActivity extends DevConditionListActivity implements IConditionListView {

    private static final String TAG = "ConditionListActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.scene_activity_condition_list;
    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title and initView are applied only after the superclass onCreate has finished.
        setTitle();

        initView();
    }

    private void setTitle() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_smart_scene_select_condition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConditionListActivity";
    }

    /**
     * Redeclared abstract so every concrete screen must supply its own presenter.
     */
    @Override
    protected abstract ConditionListPresenter initPresenter();
}
