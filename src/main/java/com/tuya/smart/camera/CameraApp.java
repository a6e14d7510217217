/*
 * Route module for camera screens and incoming doorbell pushes. route() maps action strings to
 * panel or doorbell activities, loading some of them by class name, and then stops the camera push
 * service. invokeEvent() listens for the global user event and registers a shared static push
 * callback on login, unregistering it on logout. The callback drops messages the push center has
 * already seen and resolves sub-devices. It then sends a notification, shows a popup, starts a
 * service or dispatches a doorbell event, depending on activity and app state.
 */
package com.tuya.smart.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.camera.api.bean.CameraPushDataBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.camera.whitepanel.activity.TYCameraPanelActivity;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuyasmart.stencil.event.EventSender;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ActivityStackManager;
import unnamed.ServiceManager;
import unnamed.AppRouteModule;

public class CameraApp extends AppRouteModule {

    private static final String TAG = "CameraApp";

    /**
     * Resolved once when the class loads. If no implementation is registered by then, it stays
     * null and every getter call logs an error.
     */
    private static PushCenterService pushCenterService =
            (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());

    private static PushCenterService getPushCenterService(){
        if (pushCenterService == null){
            L.e(TAG,"impl of pushCenterService not found");
        }
        return pushCenterService;
    }

    /**
     * Unlike the push center service, this one is looked up from the service manager on every call
     * and may be null.
     */
    private static AbsCameraPushService getCameraPushService() {
        AbsCameraPushService cameraPushService = (AbsCameraPushService) ServiceManager.getInstance()
                .getService(AbsCameraPushService.class.getName());
        if (cameraPushService == null){
            L.e(TAG,"impl of AbsCameraPushService not found");
        }
        return cameraPushService;
    }

    private static final Map<String, Class<? extends Activity>> ACTIVITY_MAP = new HashMap<>();

    /**
     * Set on login and used on logout to unregister the same static callback.
     */
    private ITuyaHomeCamera homeCamera;

    @Override
    public void route(Context context, String action, Bundle params, int requestCode) {
        // A camera_action with null params does nothing except the trailing service stop.
        if ("camera_action".equals(action)) {
            if (params != null) {
                runWaitingForDataAndGoToCameraPanel(context, params);
            }
        } else if ("tv_camera_panel".equals(action)) {
            try {
                // The activity class is loaded by name at runtime. If the class is absent, the
                // exception is swallowed and no activity is started.
                Class<?> iotCameraPlayActClass = Class.forName("com.tuya.smart.ipc.camera.tv.doorbellpanel.activity.TVCameraPanelActivity");
                Intent intent = new Intent(context, iotCameraPlayActClass);
                intent.putExtras(params);
                // An Activity context with a positive requestCode starts for result. An
                // Application context needs FLAG_ACTIVITY_NEW_TASK because it has no task of its
                // own. Any other context starts normally.
                if ((context instanceof Activity) && requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }

        } else if ("camera_door_bell".equals(action) || "camera_action_doorbell".equals(action)) {
            try {
                // Both doorbell action strings open the same class-by-name activity, with the same
                // launch rules as the TV panel branch.
                Class<?> doorBellCallingActivityClass = Class.forName("com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity");
                Intent intent = new Intent(context, doorBellCallingActivityClass);
                intent.putExtras(params);
                if ((context instanceof Activity) && requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }

        } else if ("doorbell_camera_panel".equals(action)) {
            IntentUtils.startActivity(context, params, requestCode, TYCameraPanelActivity.class);
        }
		// Runs after every action, including unmatched ones, and looks the service up twice.
		if (getCameraPushService() != null) {
		    getCameraPushService().stopTuyaCameraService();
        }
    }

    /**
     * Waits for the device bean by id before routing. The success path reads the bean again from
     * the SDK data instance instead of using the one passed in.
     */
    private void runWaitingForDataAndGoToCameraPanel(Context context, Bundle params) {
        final String devId = params.getString("devId");
        DeviceInfoUtils.getDeviceBean(devId, new DeviceInfoUtils.GetDeviceBeanCallback() {
            @Override
            public void success(DeviceBean deviceBean) {
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                String messageType = params.getString("messageType");
                if (bean != null) {
                    // Devices whose UI type is NA get doorbell extras added to params, and an
                    // event is dispatched whose name depends on the UI name. Any other device
                    // posts a control panel event for its id.
                    if ("NA".equals(bean.getUiType())) {
                        params.putBoolean("doorbell_wakeup", true);
                        params.putString("extra_camera_uuid", devId);
                        params.putString("extra_camera_type", params.getString("messageType"));
                        if ("TOSEECamera".equals(bean.getUiName())) {
                            AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), "toco_camera_panel").withParams(params));
                        } else if ("commonCamera2".equals(bean.getUiName())) {
                            AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), "camera_panel_2").withParams(params));
                        } else {
                            AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), "doorbell_camera_panel").withParams(params));
                        }
                    } else {
                        EventSender.send(new DevControlPanelEventModel(devId));
                    }
                }

            }

            @Override
            public void failed(String errorCode, String message) {
            }
        });
    }

    @Override
    public void invokeEvent(String eventName, Bundle params) {
        // Only the global user event is handled, and its login flag decides between registering
        // and unregistering the push callback.
        if (TextUtils.equals(eventName, "global_user_event")) {
            boolean isLogin = params.getBoolean("login");
            if (isLogin) {
                afterLogin();
            } else {
                afterLogout();
            }
        }
    }

    private void afterLogin() {
        homeCamera = TuyaHomeSdk.getCameraInstance();
        if (homeCamera != null) {
            homeCamera.registerCameraPushListener(mTuyaGetBeanCallback);
        }
    }

    /**
     * Static, so the instance registered on login is the same one removed on logout. The push
     * timestamp is multiplied by 1000 before the duplicate check, so a timestamp of 5 is passed as
     * "5000".
     */
    private static ITuyaGetBeanCallback<CameraPushDataBean> mTuyaGetBeanCallback = new ITuyaGetBeanCallback<CameraPushDataBean>() {
        @Override
        public void onResult(CameraPushDataBean data) {
            L.i(TAG, "onMqtt_43_Result on callback");
            String msgId = data.getEdata();
            if (getPushCenterService() != null
                    && getPushCenterService().ifMsgExist(msgId, data.getTimestamp() * 1000 + "")) {
                L.i(TAG, "msg id exist");
                return;
            }
            Bundle bundle = new Bundle();
            String devId = data.getDevId();
            String cid = data.getCid();
            // With a non-empty cid, devId is replaced by the id of the matching sub-device under
            // the pushed devId, if one is found.
            if (!TextUtils.isEmpty(cid)) {
                DeviceBean subDeviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(devId, cid);
                if (subDeviceBean != null) {
                    devId = subDeviceBean.getDevId();
                }
            }
            L.i(TAG, "onMqtt_43_Result type other");
            // When isAttachActivity is false and there is no current activity, a notification with
            // a panel URL is sent. If there is a current activity, a popup is shown instead.
            if (!ActivityUtils.isAttachActivity()) {
                if (ActivityStackManager.getCurrentActivity() == null) {
                    L.i(TAG, "onMqtt_43_Result other app is background in camera module, devId " + devId);
                    if (getCameraPushService() != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.tuya.smart.action.router");
                        intent.putExtra("url", "tuyaSmart://panel?devId=" + devId);
                        intent.putExtra("msgid", data.getEdata());
                        intent.putExtra("content", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                        intent.putExtra("title", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                        intent.setPackage(AppUtils.getContext().getPackageName());
                        getCameraPushService().sendNotification(intent, AppUtils.getContext().getApplicationContext(), devId);
                    }
                } else {
                    if (getPushCenterService() != null) {
                        getPushCenterService().showPopWindow(AppUtils.getContext().getString(R.string.ipc_doorbell_active), AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                    }
                }
            } else {
                // Otherwise the bundle gets device, type, message and text extras, and the screen
                // is woken before the branch chooses how to surface the call.
                L.i(TAG, "onMqtt_43_Result other not in camera module");
                bundle.putString("devId", devId);
                bundle.putString("extra_camera_type", data.getEtype());
                bundle.putString("msgid", data.getEdata());
                bundle.putString("content", AppUtils.getContext().getString(R.string.ipc_doorbell_tap_answer));
                bundle.putString("title", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                if (getPushCenterService() != null) {
                    getPushCenterService().wakeUpScreen(AppUtils.getContext());
                }
                // On Android 10 or later with the app in the background, the call goes through the
                // camera push service with a doorbell URL and the bundle. In every other case a
                // camera_door_bell event is dispatched directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
                    L.i(TAG, "onMqtt_43_Result other android 10 app onBackground");
                    if (getCameraPushService() != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.tuya.smart.action.router");
                        intent.putExtra("url", "tuyaSmart://camera_door_bell"
                                + "?devId=" + devId + "&msgid=" + data.getEdata() + "&extra_camera_type=" + data.getEtype());
                        intent.putExtras(bundle);
                        getCameraPushService().starTuyaCameraService(intent, AppUtils.getContext());
                    }

                } else {
                    L.i(TAG, "onMqtt_43_Result other open doorbell");
                    AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), "camera_door_bell").withParams(bundle));
                }

            }
        }
    };

    private void afterLogout() {
        // Does nothing if login never ran, because homeCamera is then null.
        if (homeCamera != null) {
            homeCamera.unRegisterCameraPushListener(mTuyaGetBeanCallback);
        }
    }

    /**
     * Handles only type ipcroute. It converts a 13-digit millisecond time to seconds before
     * calling the camera message router; other lengths or unparsable text give 0. Example:
     * "1234567890123" becomes 1234567890.
     */
    private void gotoMessageRouter(Context context, Bundle params) {
        String type = params.getString("type");
        L.i(TAG, "gotoMessageRouter, type: " + type);
        if ("ipcroute".equals(type)) {
            String devId = params.getString("devId");
            String time = params.getString("time");
            int timeLong = 0;

            if (!TextUtils.isEmpty(time) && time.length() == 13) {
                try {
                    timeLong = (int) (Long.parseLong(time) / 1000);
                } catch (Exception e) {
                    timeLong = 0;
                }
            }
            L.i(TAG, "message router, time: " + time);
            UrlRouterUtils.gotoCameraMessageRouter(context, devId, timeLong, false);

        }
    }

    public static final String EXTRA_AC_DOORBELL = "ac_doorbell";

}
