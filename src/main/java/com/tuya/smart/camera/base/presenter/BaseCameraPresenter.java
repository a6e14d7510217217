package com.tuya.smart.camera.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * A camera screen's presenter, told when its screen resumes and pauses.
 */
public class BaseCameraPresenter extends BasePresenter {

    public BaseCameraPresenter(Context context) {
        super(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
