/*
 * Shows the doorbell-ring screen for one camera and lets the user start pairing a ring. A
 * CameraDoorBellRingPresenter, built with this activity as its view, decides what happens. The
 * pair button has no click listener until the presenter calls showNoMatchRingView, which also
 * makes the button and the no-ring notice visible. The presenter can close the screen through
 * exit, and it receives resume, pause and destroy before the base class does.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraDoorBellRingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraDoorBellRingView;

import java.util.List;

public class CameraMatchDoorBellRingActivity extends BaseCameraActivity implements View.OnClickListener, ICameraDoorBellRingView {

    private static final String TAG = "CameraMatchDoorBellRingActivity";
    private Button mBtnMatchRing;
    private DrawableTextView mDtvNoRingView;
    private CameraDoorBellRingPresenter mPresenter;

    public static Intent gotoCameraDoorBellRingActivity(String uuid, Context context) {
        Intent intent = new Intent(context, CameraMatchDoorBellRingActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the toolbar and presenter are set up, so a presenter that calls
        // showNoMatchRingView right away finds the fields set.
        setContentView(R.layout.camera_activity_newui_door_bell_ring);
        initView();
        initToolbar();
        initPresent();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_ring);
        setDisplayHomeAsUpEnabled(null);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));

            if (listener != null)
                mToolBar.setNavigationOnClickListener(listener);
            else
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        }
    }

    private void initPresent() {
        mPresenter = new CameraDoorBellRingPresenter(this, mDevId, this);
    }


    private void initView() {
        mBtnMatchRing = (Button) findViewById(R.id.btn_do_match_ring);
        mDtvNoRingView = (DrawableTextView) findViewById(R.id.dtv_ring_not_exist);
        // Clicks do nothing until showNoMatchRingView attaches this activity as the listener.
        mBtnMatchRing.setOnClickListener(null);
    }

    @Override
    public void showNoMatchRingView() {
        mBtnMatchRing.setVisibility(View.VISIBLE);
        mDtvNoRingView.setVisibility(View.VISIBLE);
        mBtnMatchRing.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The presenter is notified ahead of the base class here, in onPause and in onDestroy.
        if (null != mPresenter) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != mPresenter) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void exit() {
        // Called by the presenter to close the screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_do_match_ring == v.getId()) {
            mPresenter.addRing();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> uiItemList) {

    }
}
