/*
 * Sends a delete request for a photo message to its model, and closes the screen when the model
 * reports success through this presenter's handler.
 */
package com.tuya.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.messagecenter.model.CameraPhotoModel;
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView;

/**
 * Deletes the shown photo message and closes its screen when the cloud has.
 */
public class CameraPhotoPresenter extends BasePresenter {
    private final ICameraPhotoView mView;
    private final CameraPhotoModel mModel;

    public CameraPhotoPresenter(Context context, ICameraPhotoView view) {
        super(context);
        mView = view;
        // The model posts its results to this presenter's handler, which handleMessage reads.
        mModel = new CameraPhotoModel(context, mHandler);
    }

    public void deleteMessage(String id) {
        mModel.deleteMessage(id);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only 11005 with arg1 0 closes the screen; every message still reaches the base handler.
        if (msg.what == 11005 && msg.arg1 == 0) {
            mView.finishActivity();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
