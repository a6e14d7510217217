/*
 * Subclasses supply a title and, optionally, a layout. onCreate builds the toolbar and the list.
 * Callers then push rows through updateSettingList, which replaces the adapter's items and redraws
 * the list. Screens opened from here go through ActivityNavigator rather than the plain
 * startActivity of the camera base.
 */
package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.uiview.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.camera.ui.R;

import java.util.List;

import unnamed.ActivityNavigator;

/**
 * Base of the camera settings lists: the toolbar with the screen's title over a vertical list of
 * rows (rv_common_list), with this screen as the rows' listener. A screen whose device
 * (extra_camera_uuid) is unknown closes the camera screens.
 */
public abstract class BaseListActivity extends BaseCameraActivity implements OnItemOperateListener, IBaseListView {
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected RecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A getContentViewId of -1 selects the shared list layout. A subclass layout must still
        // contain rv_common_list, because findViewById below expects it.
        setContentView(getContentViewId() == -1 ? R.layout.camera_activity_base_list : getContentViewId());
        // BaseCameraActivity.onCreate sets isExitDeviceBean before this runs. finish() only
        // schedules the close, so the toolbar and list are still built on a screen that is
        // closing.
        if (!isExitDeviceBean) {
            ActivityUtils.finishCamera();
            finish();
        }
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
        // Both arguments are this: the screen is the adapter's context and also its
        // OnItemOperateListener.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = findViewById(R.id.rv_common_list);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(mAdapter);
    }

    public abstract String getActivityTitle();

    protected int getContentViewId() {
        return -1;
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> lists) {
        // The whole list is replaced and fully redrawn, with no per-item change tracking.
        mAdapter.setItems(lists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.start(this, intent, 0, 0, false);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
