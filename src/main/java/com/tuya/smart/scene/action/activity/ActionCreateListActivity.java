/*
 * A concrete function-list screen: it supplies an ActionCreateListPresenter, built with this
 * activity as both arguments, to the shared ActionListActivity flow.
 */
package com.tuya.smart.scene.action.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.ActionCreateListPresenter;
import unnamed.ActionListPresenter;

public class ActionCreateListActivity extends ActionListActivity implements IFuncListView {

    @Override
    protected ActionListPresenter initPresenter() {
        return new ActionCreateListPresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "ActionCreateListActivity";
    }
}
