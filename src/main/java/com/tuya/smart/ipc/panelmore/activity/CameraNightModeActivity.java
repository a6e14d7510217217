/*
 * Presents the night mode options for one camera as a single-choice style list. onCreate creates a
 * CameraNightModePresenter for the inherited mDevId. Checkbox changes go to the presenter, and the
 * list's click and switch callbacks are left empty. Resume and pause reach the presenter only when
 * it exists; destroy assumes it does.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraNightModePresenter;

public class CameraNightModeActivity extends BaseListActivity {
    private CameraNightModePresenter mPresenter;

    /**
     * The parameter is named mDevId but is a plain argument. It is stored under the package-wide
     * extra_camera_uuid key.
     */
    public static Intent getGotoNightModeActivityIntent(String mDevId, Context context) {
        Intent intent = new Intent(context, CameraNightModeActivity.class);
        intent.putExtra("extra_camera_uuid", mDevId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraNightModePresenter(this, this, mDevId);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_night_vision);
    }


    @Override
    public void onResume() {
        // The presenter hook runs first, then the base class resumes.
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
        // Called without a null check, so it depends on onCreate having finished.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(String item) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }
}
