/*
 * Reads the current and new ONVIF passwords from the view and publishes them to the camera as one
 * JSON data point. Success is reported to the view and failure as a toast. The presenter builds
 * and owns its own camera manager, so onDestroy has to release it.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToastUtil2;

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
        // If either field is empty or null, the call ends silently: nothing is sent and the view
        // gets no callback.
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(newPwd)) {
            return;
        }
        Map<String, String> pwd = new HashMap<>();
        pwd.put("old_pwd", current);
        pwd.put("new_pwd", newPwd);
        // The data point value is a JSON object string such as {"old_pwd":"a","new_pwd":"b"},
        // built from the map rather than sending the map itself.
        mMQTTCamera.publishDP("onvif_change_pwd", JSON.toJSONString(pwd), new IPublishDpsCallback() {
            @Override
            public void onSuccess() {
                mView.changeSucc();
            }

            @Override
            public void onFailure(String code, String error) {
                // The failure code and message are dropped, and the user sees only the generic
                // fail text.
                ToastUtil2.showToast(mContext, R.string.fail);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager created in the constructor, after the base cleanup has run.
        mMQTTCamera.onDestroy();
    }
}
