/*
 * Lets the user pick a region of a camera picture to save as a snapshot. After binding its views,
 * onCreate builds a ScreenNapShotPresenter. The presenter sizes the selection frame through
 * setNapShotView and shows the image through renderBitmap. Each time the user releases a drag in
 * ScreenNapShotView, onActionUp hands the rectangle's left, top, right and bottom to the
 * presenter. Save asks the presenter to publish the chosen region, and cancel simply finishes the
 * activity.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.ScreenNapShotView;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.presenter.ScreenNapShotPresenter;
import com.tuya.smart.ipc.panelmore.view.IScreenNapShotView;

public class CameraScreenNapShotActivity extends BaseCameraActivity implements ScreenNapShotView.IScreenNapShotCallback, RXClickUtils.IRxCallback, IScreenNapShotView {

    /**
     * Returned by getPageName as this screen's page name.
     */
    private static final String TAG = "CameraScreenNapShotActivity";
    private ScreenNapShotPresenter mPresenter;
    private ImageView mIvNapshot;
    /**
     * The draggable selection frame. This activity is its callback target for onActionUp.
     */
    private ScreenNapShotView mNapShotView;

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraScreenNapShotActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initView looks up the image, the frame and the two
        // buttons by id.
        setContentView(R.layout.camera_activity_nap_shot);
        initView();
        // Runs after initView, so any call the presenter makes back into setNapShotView or
        // renderBitmap finds mNapShotView and mIvNapshot already bound.
        initPresenter();
    }


    @Override
    public void initSystemBarColor() {
        // Clears FLAG_FULLSCREEN here; initView sets the same flag again when the views are bound.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        // Colors the status bar before the window switches to full screen.
        StatusBarCompat.setStatusBarColor(this, 0xFF161823);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        // Full-screen mode is turned on only after the root child stops fitting system windows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mIvNapshot = findViewById(R.id.iv_nap_shot);
        mNapShotView = findViewById(R.id.snv_drag_view);
        // Both buttons send their clicks to rxOnClick, which tells them apart by view id.
        RXClickUtils.clickView((DrawableTextView) findViewById(R.id.dtv_napshot_cancel), this);
        RXClickUtils.clickView((DrawableTextView) findViewById(R.id.dtv_napshot_save), this);
        // Registers this activity so that releasing a drag calls onActionUp with the frame's
        // edges.
        mNapShotView.setCallback(this);
    }

    private void initPresenter() {
        mPresenter = new ScreenNapShotPresenter(this, mDevId, this);
    }

    @Override
    public void setNapShotView(int widthSize, int heightSize, int angle, int ratio) {
        // Passes the presenter's width, height, angle and ratio to the frame unchanged.
        mNapShotView.setRect(widthSize, heightSize, angle, ratio);
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        mIvNapshot.setImageBitmap(bitmap);
    }


    @Override
    public void rxOnClick(View view) {
        // Cancel ends the screen without telling the presenter. Save starts publishing, and any
        // other view id is ignored.
        if (R.id.dtv_napshot_cancel == view.getId()) {
            finish();
        } else if (R.id.dtv_napshot_save == view.getId()) {
            mPresenter.publishSnapshot();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        // Reports false when the base class asks whether to use its default screen orientation.
        return false;
    }

    @Override
    public void onActionUp(int left, int top, int right, int bottom) {
        // The four edges reach the presenter in the same left, top, right, bottom order that the
        // view reports them.
        mPresenter.setScreenSnapShot(left, top, right, bottom);
    }


    @Override
    public void onResume() {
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
        // Called without a null check, so it assumes onCreate built the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }

}
