/*
 * Wraps a Context to build high-priority, call-category notifications with a full-screen intent on
 * CHANNEL_ID. sendNotificationFullScreen, on Android O or later, creates the channel, builds the
 * notification from plain strings with the first getChannelNotificationQ overload and posts it
 * under the caller's id. The second overload wraps an intent the caller has already filled. The
 * NotificationManager is fetched lazily and cached in a field, and the clear methods remove what
 * was posted.
 */
package com.tuya.smart.camera.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.ipc.camera.ui.R;

import java.security.SecureRandom;

import unnamed.NotificationIconProvider;

/**
 * 门铃全屏通知的旧处理方式，已被 CameraNotifactionManager 取代
 */
@Deprecated
public class CameraNotificationUtils extends ContextWrapper {

    public static final String TAG = CameraNotificationUtils.class.getSimpleName();
    public static final String CHANNEL_ID = "tuya_camera";
    /**
     * Instance field, replaced by the localized channel name each time createNotificationChannel
     * runs.
     */
    public String CHANNEL_NAME = "channel_name";
    private Context mContext;
    private NotificationManager manager;

    public CameraNotificationUtils(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Builds a NotificationChannel, a type added in API 26, so it may only be called on Android O
     * or later, as sendNotificationFullScreen does; the channel is created with IMPORTANCE_HIGH on
     * every call.
     */
    public void createNotificationChannel() {
        // 在 Android O 上，必须有一个通知频道来指定如何向用户显示通知。
            CHANNEL_NAME = getResources().getString(R.string.push_channel_front_doorbell);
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

            getManager().createNotificationChannel(notificationChannel);
    }

    /**
     * 获取消息管理,懒加载
     *
     * @return App消息管理
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * 随机获取ID
     *
     * @return 随机的通知ID
     */
    public int getNotifyId() {
        // Returns 201491000 plus a value from 0 to 999, the same range CameraNotifactionManager
        // uses; for example, 12 gives 201491012.
        SecureRandom secureRandom = new SecureRandom();
        int random = secureRandom.nextInt(1000);
        random += CameraNotifactionManager.RANDOM_MESSAGE_ID;
        return random;
    }

    /**
     * Below Android O this does nothing. Posting again with an id that is already showing replaces
     * that notification.
     */
    public void sendNotificationFullScreen(int id, String msgId, String title, String content, String action, String devId) {
        // 8.0处理，弹门铃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createNotificationChannel();

            Notification noti = getChannelNotificationQ(msgId, title, content, action, devId);
            getManager().notify(id, noti);
        }

    }

    /**
     * 清除处理
     */
    public void clearNotification(int id) {
        // Cancels only the notification posted under this id.
        if (getManager() != null) getManager().cancel(id);
    }

    /**
     * 清除所有的通知
     */
    public void clearAllNotification() {
        NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // Removes every notification this app has posted, not only the ones built here.
        manager.cancelAll();
    }


    public Notification getChannelNotificationQ(String msgId, String title, String content, String action, String devId) {
        //隐式意图的方式处理
        Intent intent2 = new Intent();
        // Implicit intent: the action chooses the target activity, and setPackage below keeps
        // resolution inside this app.
        intent2.setAction(action);

        intent2.putExtra("msgid", msgId);
        intent2.putExtra("content", content);
        intent2.putExtra("title", title);

        intent2.putExtra("extra_camera_uuid", devId);
        intent2.putExtra("devId", devId);
        intent2.setPackage(AppUtils.getContext().getPackageName());
        // The request code is derived from the message and device ids, so each message gets its
        // own PendingIntent and keeps its own extras.
        int requestCode = (msgId + "|" + devId).hashCode();
        // With FLAG_UPDATE_CURRENT a later call for the same ids reuses the PendingIntent and
        // overwrites its extras; e.g. msgId "m1" and devId "d1" hash the string "m1|d1", and a
        // null msgId hashes "null|d1".
        PendingIntent pendingIntent = PendingIntent.getActivity(CameraNotificationUtils.this, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Full-screen intent with highPriority true and no content intent; unlike the other
        // overload, this notification is not ongoing.
        return new NotificationCompat.Builder(AppUtils.getContext(), CHANNEL_ID)
                .setSmallIcon(NotificationIconProvider.getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .build();
    }

    public Notification getChannelNotificationQ(Intent intent) {

        if(intent == null){
            // A null intent yields an empty Notification with no channel, icon or text.
            return new Notification();
        }

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        int requestCode = (intent.getStringExtra("msgid") + "|" + intent.getStringExtra("devId")).hashCode();
        // The caller's intent is wrapped as is; its "msgid" and "devId" extras form the request
        // code just as in the other overload.
        PendingIntent pendingIntent = PendingIntent.getActivity(CameraNotificationUtils.this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Ongoing, so the user cannot swipe it away; it stays until cancelled by id.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(NotificationIconProvider.getSmallIcon())
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .setOngoing(true)
                .build();
    }

}
