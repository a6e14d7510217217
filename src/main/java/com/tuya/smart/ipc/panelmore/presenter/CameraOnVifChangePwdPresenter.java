package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the camera the current and the new ONVIF password; both must be given.
 */
public class CameraOnVifChangePwdPresenter extends BasePanelMorePresenter {
    private final ICameraOnvifChangePwdView mView;
    private final ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraOnVifChangePwdPresenter(Context context, ICameraOnvifChangePwdView view, String devId) {
        super(context);
        mView = view;
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, null);
    }

    public void changePwd() {
        String current = mView.getCurrentPwd();
        String newPwd = mView.getNewPwd();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(newPwd)) {
            return;
        }
        Map<String, String> pwd = new HashMap<>();
        pwd.put("old_pwd", current);
        pwd.put("new_pwd", newPwd);
        mMQTTCamera.onvifChangePwd(pwd);
        mView.changeSucc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMQTTCamera.onDestroy();
    }
}
