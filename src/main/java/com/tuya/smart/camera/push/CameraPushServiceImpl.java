/*
 * Implements AbsCameraPushService by forwarding notifications to CameraNotifactionManager and by
 * starting or stopping TuyaCameraService through the app context.
 */
package com.tuya.smart.camera.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;

/**
 * 摄像机消息推送的代理类
 */
public class CameraPushServiceImpl extends AbsCameraPushService {

    @Override
    public void sendNotification( Intent intent, Context context, String devId) {
        CameraNotifactionManager.sendNotification(intent, context, devId);
    }

    @Override
    public void starTuyaCameraService(Intent intent, Context context) {
        // Below Android O nothing starts. The component is set on the caller's own intent,
        // replacing any target it had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context, TuyaCameraService.class));
            AppUtils.getContext().startForegroundService(intent);
        }
    }

    @Override
    public void stopTuyaCameraService() {
        // Stops the service whether or not it is running.
        AppUtils.getContext().stopService(new Intent(AppUtils.getContext(), TuyaCameraService.class));
    }

}
