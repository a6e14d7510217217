/*
 * Abstract list screen whose concrete subclass only supplies item delegates. onCreate inflates the
 * shared list layout, then initView hands its RecyclerView, the subclass's delegates and a layout
 * manager to a RecyclerViewManager. Later item lists pushed through updateDataNotify go to that
 * same manager.
 */
package com.tuya.smart.uispecs.listcontainer.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.view.IListView;
import com.tuya.smart.uispecs.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.RecyclerViewManager;

public abstract class BaseListActivity extends BaseActivity implements IListView{
    private RecyclerViewManager mRecyclerViewManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselist_activity);
        initView();
    }

    /**
     * Default is a vertical linear list; subclasses override this to use a grid or other layout.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getBaseContext());
    }

    /**
     * Called once from initView during onCreate, so subclass fields it reads must already be set
     * by then.
     */
    protected abstract List<BaseUIDelegate> generateDelegate();

    private void initView() {
        mRecyclerViewManager = new RecyclerViewManager();
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_base_list);
        mRecyclerViewManager.init(rv, generateDelegate(), getLayoutManager());
    }

    /**
     * Must only be called after onCreate, since the manager is created there and is null before.
     */
    public void updateDataNotify(List<IUIItemBean> list) {
        mRecyclerViewManager.updateData(list);
    }
}
