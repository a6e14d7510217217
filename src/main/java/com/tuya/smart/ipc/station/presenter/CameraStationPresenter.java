/*
 * Sits between the station home view and a CameraStationModel that it owns. The model is built
 * with this presenter's mHandler, so every asynchronous result comes back through handleMessage,
 * which chooses the view method by msg.what. Most other methods pass straight through to the model
 * and return at once. onDestroy has to run so the model drops the sub-device listeners registered
 * through registerSubDevListener.
 */
package com.tuya.smart.ipc.station.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.base.utils.CameraSettingThemeUtils;
import com.tuya.smart.ipc.station.bean.SubDeviceCoverBean;
import com.tuya.smart.ipc.station.contract.CameraStationContract;
import com.tuya.smart.ipc.station.model.CameraStationModel;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The station home: loads the sub-camera list at once and passes the model's results to the view.
 */
public class CameraStationPresenter extends BasePresenter {
    private final CameraStationContract.ICameraStationView mView;
    private final CameraStationModel mModel;

    public CameraStationPresenter(Context context, String devId, CameraStationContract.ICameraStationView view) {
        super(context);
        // mView is assigned before the model is built and the list is requested, because the reply
        // is delivered to mView.
        mView = view;
        mModel = new CameraStationModel(context, devId, mHandler);
        // The list is requested before the constructor returns, so the view must be ready for
        // showDeviceList or showError as soon as the handler runs.
        mModel.getStationSubList(devId);
    }

    public void registerSubDevListener(String devId, ISubDevListener listener) {
        mModel.registerListener(devId, listener);
    }

    public void unRegisterSubDevListener(String devId) {
        mModel.unRegisterListener(devId);
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    public void getSubDevList(String devId) {
        mModel.getStationSubList(devId);
    }

    public boolean isNvrDevice(String devId) {
        return mModel.isNVRDevice(devId);
    }

    public boolean isDeviceOnline() {
        return mModel.inOnline();
    }

    public boolean isShare() {
        return mModel.isShare();
    }

    public boolean isSupportAlertSiren() {
        return mModel.isSupportAlertSiren();
    }

    public boolean isOpenAlertSiren() {
        return mModel.isOpenAlertSiren();
    }

    public void requestAlertSiren(boolean open) {
        mModel.requestAlertSiren(open);
    }

    public void requestSubDeviceCoverPic(ArrayList<String> subDeviceIds) {
        mModel.requestSubDeviceCoverPic(subDeviceIds);
    }

    /**
     * The settings of a sub-camera open once its panel config is known.
     */
    public void gotoSubCameraPanelMoreActivity(final String subDeviceId) {
        // onStart shows loading. On success, loading is hidden first and then the settings screen
        // opens.
        mModel.loadSubCameraPanelConfig(subDeviceId, new CameraSettingThemeUtils.OnGetCameraUIConfigListener() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess() {
                mView.hideLoading();
                mView.gotoCameraPanelMoreActivity(subDeviceId);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraStationModel.MSG_SUB_LIST:
                // Only this case checks arg1. On success, obj is the List<DeviceBean> from the
                // SDK.
                if (msg.arg1 == IPanelModel.ARG1_OPERATE_SUCCESS) {
                    mView.showDeviceList((List<DeviceBean>) msg.obj);
                } else {
                    mView.showError();
                }
                break;
            case CameraStationModel.MSG_COVER:
                // The model sends this only on success, so obj is always the cover list.
                mView.updateSubDeviceCover((ArrayList<SubDeviceCoverBean>) msg.obj);
                break;
            case CameraStationModel.MSG_ALERT_SIREN:
                // obj is the Boolean from isOpenAlertSiren, which the model re-sends on every
                // data-point update.
                mView.updateAlertSirenState((Boolean) msg.obj);
                break;
            // These two messages come from the base model. The view re-reads the name or the
            // online state from the model rather than from msg.obj.
            case CameraStationModel.MSG_DEVICE_UPDATE:
                mView.updateTitle(mModel.getDeviceName());
                break;
            case CameraStationModel.MSG_DEVICE_STATUS:
                mView.setStationOnline(mModel.inOnline());
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed first, so its listeners are removed before the base presenter is
        // torn down.
        mModel.onDestroy();
        super.onDestroy();
    }
}
