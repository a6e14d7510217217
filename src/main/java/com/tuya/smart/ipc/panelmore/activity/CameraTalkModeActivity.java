/*
 * Presents the talk mode options as a list and sends only check events to a presenter made for the
 * device id; taps and switches are ignored. The static factory places the id in the launch intent
 * under "extra_camera_uuid". Unlike the neighbouring screens, no lifecycle calls are passed on to
 * the presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

public class CameraTalkModeActivity extends BaseListActivity {

    private CameraTalkModePresenter mPresenter;

    public static Intent getGotoTalkModeActivityIntent(String mID,Context context){

        Intent intent = new Intent(context,CameraTalkModeActivity.class);
        intent.putExtra("extra_camera_uuid", mID);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after the base class's onCreate, with this activity filling both of the first two
        // arguments.
        mPresenter = new CameraTalkModePresenter(this,this, mDevId);

    }

    @Override
    public void onClick(String key) {
    }

    @Override
    public void onSwitched(String key, boolean isChecked) {

    }

    @Override
    public void onChecked(String key, boolean isChecked) {
        // No null check, so this relies on onCreate having run.
        mPresenter.onChecked(key,isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_talkmode);
    }

    @Override
    public void onDestroy() {
        // Only the base class is told; this activity forwards no resume, pause or destroy call to
        // the presenter.
        super.onDestroy();
    }
}
