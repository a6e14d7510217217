/*
 * Static helpers for camera doorbell pushes. Two methods hand a Bundle to AnalyticsDispatcher
 * under a fixed name, one per doorbell kind. sendNotification turns an Intent carrying title,
 * content and msgid extras into an ongoing, maximum-priority notification on CHANNEL_ID, posted
 * under a random id in the RANDOM_MESSAGE_ID range.
 */
package com.tuya.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.security.SecureRandom;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.NotificationIconProvider;

/**
 * 摄像机消息推送的统一管理类，使用私有的 channelId："tuya_camera_notify"
 */
public final class CameraNotifactionManager {

    public static final String ACTIVITY_CAMERA_DOOR_BELL = "camera_door_bell";
    public static final String ACTIVITY_DIRECT_CAMERA_DOOR_BELL = "camera_direct_door_bell";

    /**
     * Read from a string resource during class initialization, so AppUtils.getContext() must
     * already return a usable context when this class is first initialized.
     */
    public static final String CHANNEL_NAME = AppUtils.getContext().getString(R.string.push_channel_doorbell);

    public static final String CHANNEL_ID = "tuya_camera_notify";
    /**
     * Base of the random notification ids: nextInt(1000) adds 0 to 999, giving 201491000 to
     * 201491999. CameraNotificationUtils and TuyaCameraService use the same base.
     */
    public static final int RANDOM_MESSAGE_ID = 201491000;

    private CameraNotifactionManager() {

    }

    /**
     * 处理普通门铃来电消息，打开 "camera_door_bell" 页面
     */
    public static void showDoorBellCalling(Bundle bundle) {
        // Wraps the bundle in an AnalyticsEvent named "camera_door_bell", built with the app
        // context, and passes it to AnalyticsDispatcher.dispatch.
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), ACTIVITY_CAMERA_DOOR_BELL).withExtras(bundle));
    }

    /**
     * 处理直呼门铃来电消息，打开 "camera_action_doorbell" 页面
     */
    public static void showDoorBellDirectCalling(Bundle bundle) {
        AnalyticsDispatcher.dispatch(new AnalyticsEvent(AppUtils.getContext(), "camera_action_doorbell").withExtras(bundle));
    }


    public static void sendNotification(Intent intent, Context context, String devId) {

        if (intent == null) {
            return;
        }

        // Added to the caller's intent before it is wrapped, so the tap intent carries the device
        // id.
        intent.putExtra("extra_camera_uuid", devId);

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppUtils.getContext())
                .setSmallIcon(NotificationIconProvider.getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // Fixed request code 111 with FLAG_CANCEL_CURRENT: an existing PendingIntent with code 111
        // and an equal intent is cancelled and replaced by this one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) AppUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // 在 Android O 上，必须有一个通知频道来指定如何向用户显示通知。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(CHANNEL_ID);
            // Built again on every call with IMPORTANCE_DEFAULT; the platform accepts creating a
            // channel whose id already exists.
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setBypassDnd(true);
            boolean f = notificationChannel.canBypassDnd();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            boolean bl = notificationChannel.shouldShowLights();
            notificationChannel.enableLights(true);
            boolean b = notificationChannel.canShowBadge();
            notificationChannel.enableVibration(true);
            AudioAttributes aa = notificationChannel.getAudioAttributes();
            String ncg = notificationChannel.getGroup();

            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Without a msgid extra nothing is posted, although on Android O or later the channel
        // above has still been created.
        if (intent.getStringExtra("msgid") != null) {
            // A fresh random id per call keeps separate pushes from replacing each other, apart
            // from chance collisions within the 1000 values.
            mNotificationManager.notify(getRandomNotifyId(), mBuilder.build());
        }
    }

    /**
     * For example, nextInt returns 437, giving 201491000 + 437 = 201491437.
     */
    private static int getRandomNotifyId() {
        SecureRandom secureRandom = new SecureRandom();
        int random = secureRandom.nextInt(1000);
        random += RANDOM_MESSAGE_ID;
        return random;
    }
}
