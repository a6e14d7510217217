package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityNavigator;

/**
 * Base of the camera screens: the device (extra_camera_uuid) in mDevId, the camera theme
 * (CameraUIThemeUtils) instead of the app's, and each screen registered with ActivityUtils so the
 * camera module can close them all.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;
    /**
     * The device of mDevId is known to the app.
     */
    protected boolean isExitDeviceBean;
    /**
     * True between onResume and onPause.
     */
    protected boolean isFront;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
        if (getIntent() != null) {
            mDevId = getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID);
        }
        checkDevId();
        isExitDeviceBean = !TextUtils.isEmpty(mDevId) && TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) != null;
        ActivityUtils.attachActivity(this);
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
    protected boolean isUseCustomTheme() {
        return true;
    }

    /**
     * A "cancel" text at the toolbar's left in place of the back arrow.
     */
    public TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        TextView cancel = new TextView(this);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER_VERTICAL);
        cancel.setOnClickListener(listener);
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(null);
            mToolBar.addView(cancel, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.MATCH_PARENT, Gravity.START));
        }
        return cancel;
    }

    @Override
    public void onDestroy() {
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * A camera screen needs its device: without extra_camera_uuid it closes.
     */
    public void checkDevId() {
        if (TextUtils.isEmpty(mDevId)) {
            finish();
        }
    }

    public void finishActivity() {
        ActivityNavigator.finish(this);
    }

    public void setNavigationIcon(Drawable icon) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }
}
