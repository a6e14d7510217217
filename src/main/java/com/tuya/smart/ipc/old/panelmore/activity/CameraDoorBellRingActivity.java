/*
 * Screen listing the door bell's ring settings, with an empty state that offers to match a ring.
 * It builds its own layout and adapter instead of using the shared list base, and forwards item
 * clicks, checks and progress changes to CameraDoorBellRingPresenter. The presenter fills the list
 * through updateSettingList and switches between the list and the empty state through
 * showMatchRingView and showNoMatchRingView.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.cmera.uiview.view.DoorBellRecyclerView;
import com.tuya.smart.cmera.uiview.view.DrawableTextView;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.presenter.CameraDoorBellRingPresenter;
import com.tuya.smart.ipc.old.panelmore.view.ICameraDoorBellRingView;

import java.util.List;

import unnamed.NavIcon;

public class CameraDoorBellRingActivity extends BaseCameraActivity
        implements View.OnClickListener, OnItemOperateListener, ICameraDoorBellRingView {
    private static final String TAG = "CameraDoorBellRingActivity";
    private CameraDoorBellRingPresenter mPresenter;

    //recycler view
    private DoorBellRecyclerView mRvRing;
    protected CameraSettingCommonRecycleAdapter mAdapter;
    // empty view and match ring button
    private DrawableTextView mDtvNoRingView;
    private Button mBtnMatchRing;

    /**
     * Builds the launch intent; the device id travels in the extra_camera_uuid extra.
     */
    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraDoorBellRingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_door_bell_ring);
        initView();
        initToolbar();
        // The presenter is created last, after the views and adapter exist, so any view callback
        // it makes can reach them.
        initPresent();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_ring);
        setDisplayHomeAsUpEnabled(NavIcon.BACK.getResId(), null);
    }

    private void initPresent() {
        mPresenter = new CameraDoorBellRingPresenter(this, mDevId, this);
    }



    private void initView() {
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        mBtnMatchRing = findViewById(R.id.btn_do_match_ring);
        mDtvNoRingView = (DrawableTextView) findViewById(R.id.dtv_ring_not_exist);
        mRvRing = findViewById(R.id.rv_ring);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRing.setLayoutManager(llm);
        mRvRing.setAdapter(mAdapter);
        // The match button starts with no listener; it becomes clickable only once
        // showNoMatchRingView attaches one.
        mBtnMatchRing.setOnClickListener(null);
    }

    @Override
    public void showNoMatchRingView() {
        mRvRing.setVisibility(View.GONE);
        mBtnMatchRing.setVisibility(View.VISIBLE);
        mDtvNoRingView.setVisibility(View.VISIBLE);
        // Because the listener is attached only in the empty state, addRing can be triggered only
        // while the no-ring view is shown; showMatchRingView detaches it again.
        mBtnMatchRing.setOnClickListener(this);
    }

    @Override
    public void showMatchRingView() {
        mBtnMatchRing.setVisibility(View.GONE);
        mBtnMatchRing.setOnClickListener(null);
        mDtvNoRingView.setVisibility(View.GONE);
        mRvRing.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(String id) {
        mPresenter.onClicked(id);
    }

    @Override
    public void onSwitched(String id, boolean curChecked) {

    }

    @Override
    public void onChecked(String id, boolean curChecked) {
        mPresenter.onChecked(id, curChecked);
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_do_match_ring == view.getId()) {
            mPresenter.addRing();
        }
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> list) {
        mAdapter.setItems(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down, while the activity is still
        // intact.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName(
    ) {
        return "CameraDoorBellRingActivity";
    }

    @Override
    public void onProgressChanged(String id, int progress) {
        // Progress changes from list items, such as a slider row, go to the presenter with the
        // item id.
        mPresenter.onProgressChanged(id,progress);
    }

}
