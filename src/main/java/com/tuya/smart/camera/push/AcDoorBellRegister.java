/*
 * Handles "ac_doorbell" push messages in the push-center spec chain. For a PushCenterBean whose
 * devId names a known device, and only while ActivityUtils.isAttachActivity() is true, it packs
 * the message into a Bundle, wakes the screen, and then either starts TuyaCameraService in the
 * foreground (Android Q or later with the app in the background) or passes the bundle to
 * CameraNotifactionManager.showDoorBellCalling. Every other input falls through to super.parser.
 */
package com.tuya.smart.camera.push;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.spec.AbstractPushSpec;
import com.tuya.smart.pushcenter.spec.IPushSpec;

import unnamed.ServiceManager;

public class AcDoorBellRegister extends AbstractPushSpec {

    /**
     * Fetched from ServiceManager on the first parser call and reused for later calls on the same
     * instance.
     */
    private PushCenterService pushCenterService;


    @Override
    public String setMessageType() {
        return "ac_doorbell";
    }

    @Override
    public CommonMeta parser(Object target, IPushSpec chain) {

        if (pushCenterService == null) {
            pushCenterService = (PushCenterService) ServiceManager.getInstance().getService(PushCenterService.class.getName());
        }

        if (target instanceof PushCenterBean) {

            PushCenterBean pushCenterBean = (PushCenterBean) target;

            String devid = (String) pushCenterBean.getExtra().get("devId");

            long doorBellStartTime = 0;
            // The push timestamp is in seconds, so "12" gives 12 * 1000 = 12000 ms. A null or
            // non-numeric timestamp makes parseLong throw, and the catch falls back to the current
            // time.
            try {
                //转换为ms时间戳
                doorBellStartTime = Long.parseLong(((PushCenterBean) target).getTimestamp()) * 1000L;
            } catch (Exception e) {
                doorBellStartTime = System.currentTimeMillis();
            }

            Bundle bundle = new Bundle();
            // The device id goes in under both "devId" and "extra_camera_uuid", so readers of
            // either key find it.
            bundle.putString("devId", devid);
            bundle.putString("extra_camera_uuid", devid);
            bundle.putString("extra_camera_type", pushCenterBean.getMessageType());
            bundle.putString("msgid", pushCenterBean.getMsgId());
            bundle.putString("title", pushCenterBean.getTitle());
            bundle.putString("content", pushCenterBean.getContent());
            bundle.putLong("doorbell_start_time", doorBellStartTime);

            if (ActivityUtils.isAttachActivity() && TuyaHomeSdk.getDataInstance().getDeviceBean(devid) != null) {

                pushCenterService.wakeUpScreen(AppUtils.getContext());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {

                    Intent intent = new Intent(AppUtils.getContext(), TuyaCameraService.class);
                    intent.setAction("com.tuya.smart.action.router");

                    // The query carries the id and start time, e.g. devid "abc" and 12000 give
                    // ...camera_action_doorbell?extra_camera_uuid=abc&doorbell_start_time=12000,
                    // and the bundle extras are added beside it.
                    intent.putExtra("url", "tuyaSmart://camera_action_doorbell"
                                    + "?extra_camera_uuid=" + devid
                                    + "&doorbell_start_time=" + doorBellStartTime);
                    intent.putExtras(bundle);

                    AppUtils.getContext().startForegroundService(intent);
                } else {
                    CameraNotifactionManager.showDoorBellCalling(bundle);
                }

                // Returns null once the call is dispatched here, instead of delegating; a detached
                // state or an unknown device goes on to super.parser.
                return null;
            }
            return super.parser(target, chain);
        }
        return super.parser(target, chain);
    }

}
