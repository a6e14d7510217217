/*
 * Started service that shows a doorbell call as a foreground, full-screen notification. Each start
 * with a non-null intent on Android O or later creates the CHANNEL_ID channel and copies the
 * intent's action and extras into a new intent limited to this app. That intent is wrapped in a
 * PendingIntent, and startForeground is called with a random id. A Handler then schedules
 * stopSelf, and onDestroy takes the notification down and drops any pending stop.
 */
package com.tuya.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.security.SecureRandom;

import unnamed.NotificationIconProvider;

/**
 * 以前台服务的方式弹出门铃的全屏通知
 */
public class TuyaCameraService extends Service {

    /**
     * Created on the first start; the no-argument constructor binds it to the looper of the thread
     * running onStartCommand, which is the main thread.
     */
    private Handler mHandler;


    public TuyaCameraService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored; with START_NOT_STICKY the system does not restart the service
        // after killing it.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService1(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * CHANNEL_ID 频道id，安卓8.0通知栏机制
     * CHANNEL_NAME 展示给用户的频道名称
     * "tuya_doorbell_front"设备的门口机呼叫消息
     */
    public static final String CHANNEL_ID = "tuya_doorbell_front";
    /**
     * Read from a string resource when the class is initialized, so AppUtils.getContext() must
     * already work by then.
     */
    public static final String CHANNEL_NAME = AppUtils.getContext().getString(R.string.push_channel_front_doorbell);

    /**
     * android 8.0的全屏推送：锁屏状态可见
     *
     * @param intent 携带门铃消息的intent
     */
    private void startForegroundService1(Intent intent) {
        // Gives a value from 201491000 to 201491999 (e.g. 5 gives 201491005), used both as the
        // notification id and as the PendingIntent request code.
        SecureRandom secureRandom = new SecureRandom();
        int random = secureRandom.nextInt(1000);
        random += CameraNotifactionManager.RANDOM_MESSAGE_ID;

        createNotificationChannel();

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        Intent intent2 = new Intent();
        // Keeps the incoming action, e.g. the router action set by the doorbell registers, and all
        // extras including the url; setPackage limits resolution to activities of this app.
        intent2.setAction(intent.getAction());
        intent2.setPackage(AppUtils.getContext().getPackageName());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            intent2.putExtras(bundle);
        }

        // The request code is the notification id, so each start gets its own PendingIntent and
        // keeps its own extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, random, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        /*
        用于8.0以上进行全屏推送处理
         */
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(NotificationIconProvider.getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setOngoing(true)
                .build();

        // Promotes the service to the foreground with this notification, as required of a service
        // started with startForegroundService.
        startForeground(random, notification);

        /*
        30秒后自动停止服务
         */
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Stops after 30 * 1000L = 30000 ms. A later start replaces a stop posted by an earlier
        // one, and onDestroy then removes the notification.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 30 * 1000L);

    }

    @Override
    public void onDestroy() {
        // Passing true removes the foreground notification as the service stops.
        stopForeground(true);
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Called on each start; creating a channel whose id already exists is accepted by the
     * platform.
     */
    public void createNotificationChannel() {

        // 在 Android O 上，必须有一个通知频道来指定如何向用户显示通知。
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setBypassDnd(true);
        boolean f = notificationChannel.canBypassDnd();
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        boolean bl = notificationChannel.shouldShowLights();
        notificationChannel.enableLights(true);
        boolean b = notificationChannel.canShowBadge();
        notificationChannel.enableVibration(true);
        AudioAttributes aa = notificationChannel.getAudioAttributes();
        String ncg = notificationChannel.getGroup();

        NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        manager.createNotificationChannel(notificationChannel);
    }

}
