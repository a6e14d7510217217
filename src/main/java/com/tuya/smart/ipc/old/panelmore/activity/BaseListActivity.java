/*
 * Abstract base for camera settings screens that show one vertical list of items for a device.
 * onCreate restores the device id, inflates the default or a subclass layout, checks the id
 * against the launching intent and the SDK device cache, then builds the toolbar and list.
 * Subclasses supply the title and item callbacks and push rows through updateSettingList.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityNavigator;

public abstract class BaseListActivity
        extends BaseActivity
        implements OnItemOperateListener, IBaseListView {
    /**
     * True only between onResume and onPause, so it tells whether the screen is in the foreground.
     */
    protected boolean isFront;
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected RecyclerView rv;
    protected String mDevId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the saved-state id is read here; an id in the intent extra replaces it later in
        // checkDevId.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        int contentViewId = getContentViewId();
        int resId;
        // -1 is the default from getContentViewId and selects the shared list layout; a custom
        // layout must still contain rv_common_list, which initView looks up.
        if (contentViewId == -1) {
            resId = R.layout.camera_activity_base_list;
        } else {
            resId = contentViewId;
        }

        ActivityUtils.attachActivity(this);
        setContentView(resId);
        // Runs before the title and list are built, so subclasses that create presenters after
        // super.onCreate see the resolved mDevId.
        checkDevId();
        initTitleBar();
        initView();
    }

    private void checkDevId() {
        Intent parentIntent = getIntent();
        if (mDevId == null && parentIntent == null) {
            ActivityUtils.finishCamera();
            finish();
            return;
        }

        if (mDevId == null && parentIntent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
            return;
        }

        // An id in the intent always wins over the saved one, and it must resolve to a cached
        // DeviceBean or the screen finishes.
        if (parentIntent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = parentIntent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Called from onCreate through initTitleBar before a subclass's own onCreate body runs, so it
     * must not rely on fields set there.
     */
    abstract String getActivityTitle();

    protected int getContentViewId() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    private void initView() {
        // The activity is passed twice, as context and as the listener that receives item clicks,
        // checks and switches.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = findViewById(R.id.rv_common_list);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onProgressChanged(String id, int progress) {

    }

    @Override
    public void updateSettingList(List<IDisplayableItem> lists) {
        mAdapter.setItems(lists);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.start(this, intent, 0, 0, false);
    }

    @Override
    public String getPageName(
    ) {
        return "BaseListActivity";
    }
}
