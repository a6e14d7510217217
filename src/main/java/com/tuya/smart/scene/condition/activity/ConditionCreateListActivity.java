/*
 * Condition list screen that plugs a ConditionCreatePresenter, bound to this activity as context
 * and view, into ConditionListActivity and reports its own page name.
 */
package com.tuya.smart.scene.condition.activity;

import com.tuya.smart.scene.action.view.IFuncListView;

import unnamed.ConditionCreatePresenter;
import unnamed.ConditionListPresenter;

public class ConditionCreateListActivity extends ConditionListActivity implements IFuncListView {
    @Override
    protected ConditionListPresenter initPresenter() {
        return new ConditionCreatePresenter(this, this);
    }

    @Override
    public String getPageName() {
        return "ConditionCreateListActivity";
    }


}
