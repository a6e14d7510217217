/*
 * Supplies DevConditionCreatePresenter as the presenter for the function-list screen built by
 * DevConditionListActivity.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.DevConditionCreatePresenter;
import unnamed.DevConditionListPresenter;

public class DevConditionCreateListActivity extends DevConditionListActivity implements IFuncListView {
    @Override
    protected DevConditionListPresenter initPresenter() {
        return new DevConditionCreatePresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "DevConditionCreateListActivity";
    }
}
