/*
 * Lets the user change the ONVIF password of one camera. onCreate inflates the layout, binds the
 * current-password and new-password inputs, and wires the change button. It then creates a
 * CameraOnVifChangePwdPresenter. When the button is tapped the presenter runs changePwd and pulls
 * both values back through getCurrentPwd and getNewPwd. On success it calls changeSucc, which
 * leaves the screen.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.InputPassLayout;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifChangePwdPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;

import unnamed.ViewClickUtils;

public class CameraOnvifChangePwdActivity extends BaseCameraActivity implements ICameraOnvifChangePwdView {
    /**
     * Input for the password the camera currently uses; getCurrentPwd reads its text.
     */
    InputPassLayout etCurrentPass;
    /**
     * Input for the replacement password; getNewPwd reads its text.
     */
    InputPassLayout etNewPass;
    CameraOnVifChangePwdPresenter mPresenter;

    /**
     * Unlike the other factories here, this one takes the context first and the device id second.
     * It still uses the extra_camera_uuid key.
     */
    public static Intent gotoOnvifChangePwdActivity(Context context, String devId) {
        Intent intent = new Intent(context, CameraOnvifChangePwdActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id inside it.
        setContentView(R.layout.activity_on_vif_change_pwd);
        initView();
        // Created after the click listener is wired. The listener reads mPresenter only when the
        // button is tapped, so the order is safe for normal taps.
        mPresenter = new CameraOnVifChangePwdPresenter(this,this,mDevId);
    }

    private void initView() {
        initToolbar();
        setTitle(getString(R.string.ipc_settings_onvif_change_pwd));
        setDisplayHomeAsUpEnabled(null);
        etCurrentPass = findViewById(R.id.input_current_pass_layout);
        etNewPass = findViewById(R.id.input_new_pass_layout);
        ViewClickUtils.click(findViewById(R.id.tv_change_pass), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the password change. The presenter gets the two strings by calling back
                // into getCurrentPwd and getNewPwd.
                mPresenter.changePwd();
            }
        });
    }

    @Override
    public String getCurrentPwd() {
        return etCurrentPass.getInputText();
    }

    @Override
    public String getNewPwd() {
        return etNewPass.getInputText();
    }

    @Override
    public void changeSucc() {
        // Leaves the screen the same way the back button does once the presenter reports success.
        onBackPressed();
    }

    @Override
    public String getPageName() {
        return null;
    }
}
