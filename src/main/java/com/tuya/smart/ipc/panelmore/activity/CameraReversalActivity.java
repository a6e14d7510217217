/*
 * Lets the user pick the picture flip mode for one camera from a checkable list. onCreate builds a
 * CameraReversalPresenter from the inherited mDevId, and onChecked hands it every checkbox change.
 * Resume, pause and destroy are forwarded to it before the base class handles them. The click and
 * switch callbacks are empty.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraReversalPresenter;

public class CameraReversalActivity extends BaseListActivity {
    private CameraReversalPresenter mPresenter;

    /**
     * The mDevId parameter is a local argument, not the inherited field. It is stored under the
     * extra_camera_uuid key.
     */
    public static Intent getGotoCameraReversalActivityIntent(String mDevId, Context context) {
        Intent intent = new Intent(context, CameraReversalActivity.class);
        intent.putExtra("extra_camera_uuid", mDevId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraReversalPresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_picture_flip_mode);
    }

    @Override
    public void onResume() {
        // Null-checked because only onCreate assigns mPresenter.
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // The presenter is used without a check, so this relies on onCreate having completed.
        mPresenter.onDestroy();
        super.onDestroy();
    }


    /**
     * Empty: row taps do nothing here, and choices arrive through onChecked.
     */
    @Override
    public void onClick(String item) {

    }


    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

}
