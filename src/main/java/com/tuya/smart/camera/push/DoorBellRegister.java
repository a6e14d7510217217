/*
 * Handles "doorbell" push messages in the push-center spec chain. A PushCenterBean whose devId
 * names a known device is copied into a Bundle and the screen is woken. The call is then either
 * routed through a foreground TuyaCameraService or passed to
 * CameraNotifactionManager.showDoorBellCalling, and anything else falls through to super.parser.
 * Unlike AcDoorBellRegister, it does not check ActivityUtils and sends no start time.
 */
package com.tuya.smart.camera.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.spec.AbstractPushSpec;
import com.tuya.smart.pushcenter.spec.IPushSpec;

import unnamed.ServiceManager;

/**
 * 普通门铃推送处理:
 * 1.android 10以上且app处于后台时，通过前台服务 TuyaCameraService 弹出通知
 * 2.其它情况直接打开门铃页面
 */
public class DoorBellRegister extends AbstractPushSpec {

    private static final String TAG = "DoorBellRegister";

    /**
     * Looked up from ServiceManager on the first parser call and kept for later calls on this
     * instance.
     */
    private PushCenterService pushCenterService;


    @Override
    public String setMessageType() {
        return "doorbell";

    }

    @Override
    public CommonMeta parser(Object target, IPushSpec chain) {

        L.i(TAG, "parser");

        if (pushCenterService == null) {
            pushCenterService = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        }

        if (target instanceof PushCenterBean) {

            PushCenterBean pushCenterBean = (PushCenterBean) target;

            String link = pushCenterBean.getLink();
            String devid = (String) pushCenterBean.getExtra().get("devId");
            String msgid = pushCenterBean.getMsgId();
            String cameraType = pushCenterBean.getMessageType();

            L.i(TAG,"link :" + link);

            Bundle bundle = new Bundle();
            // The same six keys are put as in AcDoorBellRegister, with the device id under both
            // "devId" and "extra_camera_uuid".
            bundle.putString("devId", devid);
            bundle.putString("extra_camera_uuid", devid);
            bundle.putString("extra_camera_type", cameraType);
            bundle.putString("msgid", msgid);
            bundle.putString("title", pushCenterBean.getTitle());
            bundle.putString("content", pushCenterBean.getContent());

            // Only a device for which the SDK's data instance returns a bean is handled here; an
            // unknown id goes on to super.parser.
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(devid) != null) {
                //唤醒手机屏幕
                pushCenterService.wakeUpScreen(AppUtils.getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {

                    Intent intent = new Intent(AppUtils.getContext(), TuyaCameraService.class);
                    //隐式意图的方式处理
                    intent.setAction("com.tuya.smart.action.router");

                    //普通门铃的action处理
                    intent.putExtra("url", "tuyaSmart://" + CameraNotifactionManager.ACTIVITY_CAMERA_DOOR_BELL
                            + "?devId=" + devid + "&msgid=" + msgid + "&extra_camera_type=" + cameraType);
                    // The url query names the call, e.g. devid "d1", msgid "m1" and type
                    // "doorbell" give
                    // ...camera_door_bell?devId=d1&msgid=m1&extra_camera_type=doorbell, and the
                    // bundle is attached beside it.
                    intent.putExtras(bundle);

                    AppUtils.getContext().startForegroundService(intent);

                } else {

                    CameraNotifactionManager.showDoorBellCalling(bundle);

                }

                // Returns null once the call has been dispatched here, instead of passing the
                // message down the chain.
                return null;
            }
            return super.parser(target, chain);
        }
        return super.parser(target, chain);
    }

}
