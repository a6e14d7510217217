/*
 * Handles every incoming push. onPostData drops repeated message ids using a bounded cache, then
 * parsePushBean sends alarms to showAlarm and other types to the spec registered for their type,
 * or to a common fallback spec. The spec's result becomes a notification, plus a pop window while
 * an activity is current or a dialog otherwise. When a push is opened, handlePushBean first offers
 * it to the interceptors and then sends its link to the app's router action. onCreate loads the
 * specs and creates the notification channel.
 */
package com.tuya.smart.pushcenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.IPushJumpInterceptionCallBack;
import com.tuya.smart.api.PushCenterService;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.pushcenter.bean.Media;
import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;
import com.tuya.smart.pushcenter.bean.PushCenterBean;
import com.tuya.smart.pushcenter.meta.CommonMeta;
import com.tuya.smart.pushcenter.parser.DialogUtils;
import com.tuya.smart.pushcenter.spec.AbstractPushSpec;
import com.tuya.smart.pushcenter.spec.IPushSpec;
import com.tuya.smart.pushcenter.view.PopDialogActivity;
import com.tuya.smart.pushcenter.view.PushAlarmActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActivityStackManager;
import unnamed.ServiceManager;

/**
 * The push center: drops a message it already has, hands the others to the spec of their type
 * (alarms open the alarm screen), posts the notification, shows a pop window while the app is in
 * front, and opens a tapped push's link unless an interceptor takes it.
 */
public class PushCenterServiceImpl extends PushCenterService {
    private static final String TAG = "PushCenterService";
    private static final String CHANNEL_ID = "tuya_push";
    private static final String TYPE_ALARM = "alarm";
    /**
     * Upper bound on remembered message ids; adding the 201st evicts the oldest.
     */
    private static final int MAX_CACHED_MESSAGES = 200;
    /**
     * The specs of the app's modules; those not in this build are skipped.
     */
    private static final String[] SPECS = {
            "com.tuya.smart.pushcenter.DoorBellRegister",
            "com.tuya.smart.camera.push.DoorBellRegister",
            "com.tuya.smart.camera.push.AcDoorBellRegister"
    };
    /**
     * Fallback parser for any message type with no registered spec. It is never put in the specs
     * map.
     */
    private static final IPushSpec COMMON_SPEC = new AbstractPushSpec() {
        @Override
        public String setMessageType() {
            return "";
        }
    };

    /**
     * Filled only in onCreate and keyed by each spec's setMessageType(); two specs with the same
     * type leave the later one in the map.
     */
    private final Map<String, IPushSpec> specs = new HashMap<>();
    /**
     * Copy-on-write, so an interceptor can be added while handlePushBean is looping over the list.
     */
    private final List<IPushJumpInterceptionCallBack> interceptors = new CopyOnWriteArrayList<>();
    /**
     * Insertion order makes iterator().next() the oldest id for eviction. Every access holds this
     * set's own lock.
     */
    private final Set<String> messages = new LinkedHashSet<>();
    /**
     * The first notification gets id 1001. Distinct ids keep posted notifications from replacing
     * each other and give each PendingIntent its own request code.
     */
    private final AtomicInteger notifyId = new AtomicInteger(1000);

    @Override
    public void onCreate() {
        for (String name : SPECS) {
            try {
                // Needs a no-argument constructor. A class that is absent throws a
                // ReflectiveOperationException or LinkageError and is skipped.
                IPushSpec spec = (IPushSpec) Class.forName(name).newInstance();
                specs.put(spec.setMessageType(), spec);
            } catch (ReflectiveOperationException | LinkageError e) {
                L.i(TAG, "no push spec " + name);
            }
        }
        initPushCenter();
    }

    @Override
    public void initPushCenter() {
        // Notification channels exist only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = ServiceManager.getAppContext();
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.push_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    @Override
    public void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            // Wakes the screen only when it is off; the 3000 ms timeout releases the lock without
            // an explicit release call.
            pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "push:wakeup").acquire(3000);
        }
    }

    @Override
    public void showNotificaion(NotificationBean bean) {
        Context context = ServiceManager.getAppContext();
        // Uses the notification id as the request code, so FLAG_UPDATE_CURRENT does not overwrite
        // the intent of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, bean.getId(), bean.getIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(bean.getId(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }

    @Override
    public void showPopWindow(String title, String content) {
        Context context = ServiceManager.getAppContext();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // The pop window is given the device's default notification sound.
        bundle.putSerializable("media", new Media(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()));
        // NEW_TASK is needed because this starts an activity from the application context.
        context.startActivity(new Intent(context, PopDialogActivity.class).putExtra("bundle", bundle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void parsePushBean(PushBean pushBean) {
        // Alarms bypass the spec lookup entirely.
        if (TYPE_ALARM.equals(pushBean.getMessageType())) {
            showAlarm(pushBean);
            return;
        }
        IPushSpec spec = specs.get(pushBean.getMessageType());
        // The spec parses a PushCenterBean copy of the push.
        CommonMeta meta = (spec != null ? spec : COMMON_SPEC).parser(PushCenterBean.from(pushBean), null);
        // A spec that handled the push itself answers null.
        if (meta == null || meta.getIntent() == null) {
            return;
        }
        NotificationBean notification = new NotificationBean();
        // Also stops when the meta has no intent; no notification is posted.
        notification.setId(notifyId.incrementAndGet());
        notification.setTitle(meta.getTitle());
        notification.setContent(meta.getContent());
        notification.setIntent(meta.getIntent());
        showNotificaion(notification);
        // The notification is posted either way. A current activity means the app is in front and
        // gets the pop window; otherwise DialogUtils shows the meta.
        if (ActivityStackManager.getCurrentActivity() != null) {
            showPopWindow(meta.getTitle(), meta.getContent());
        } else {
            DialogUtils.showDialog(ServiceManager.getAppContext(), meta);
        }
    }

    /**
     * Posts the alarm's notification and opens the alarm screen (which counts the alarms that come
     * while it shows).
     */
    private void showAlarm(PushBean pushBean) {
        Context context = ServiceManager.getAppContext();
        Map<String, Object> extra = pushBean.getExtra();
        // String.valueOf turns a missing devId into the text "null", which matches no device.
        String devId = String.valueOf(extra.get("devId"));
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Intent intent = new Intent(context, PushAlarmActivity.class);
        intent.putExtra("title", pushBean.getTitle());
        // The cached device's name takes priority over the name sent with the push.
        intent.putExtra("deviceName", device != null ? device.getName() : (String) extra.get("deviceName"));
        // When eventType is missing or empty, the push content is used instead.
        intent.putExtra("eventType", TextUtils.isEmpty((String) extra.get("eventType")) ? pushBean.getContent() : (String) extra.get("eventType"));
        intent.putExtra("gName", (String) extra.get("gName"));
        intent.putExtra("link", pushBean.getLink());
        intent.putExtra("time", time(pushBean.getTimestamp()));
        intent.putExtra("devId", devId);
        // SINGLE_TOP lets an alarm screen already on top receive the new intent instead of opening
        // a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationBean notification = new NotificationBean();
        notification.setId(notifyId.incrementAndGet());
        notification.setTitle(pushBean.getTitle());
        notification.setContent(pushBean.getContent());
        notification.setIntent(intent);
        showNotificaion(notification);
        wakeUpScreen(context);
        // The event is posted before the new intent is delivered, so the alarm screen already
        // showing can count the extra alarm.
        if (ActivityStackManager.getCurrentActivity() instanceof PushAlarmActivity) {
            TuyaSdk.getEventBus().post(new PushAlarmGroupBean());
        }
        context.startActivity(intent);
    }

    private static String time(String seconds) {
        long millis;
        try {
            // The timestamp is in seconds, so "60" becomes 60000 ms. A null or non-numeric value
            // throws NumberFormatException and falls back to the current time.
            millis = Long.parseLong(seconds) * 1000L;
        } catch (NumberFormatException e) {
            millis = System.currentTimeMillis();
        }
        // Formatted in the device's default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    @Override
    public void parsePushAlarmBean(PushAlarmBean bean) {
        PushBean pushBean = new PushBean();
        pushBean.setMessageType(TYPE_ALARM);
        pushBean.setTitle(bean.getTitle());
        pushBean.setContent(bean.getContent());
        pushBean.setLink("tuyaSmart://panel?devId=" + bean.getDevId());
        pushBean.getExtra().put("devId", bean.getDevId());
        // No message id is set and this calls parsePushBean directly, so alarms skip the duplicate
        // check.
        parsePushBean(pushBean);
    }

    @Override
    public void parseTuyaPushBean(TuyaPushBean bean) {
        PushBean pushBean = new PushBean();
        pushBean.setMsgId(bean.getMsgId());
        pushBean.setTitle(bean.getTitle());
        pushBean.setContent(bean.getContent());
        pushBean.setLink(bean.getLink());
        // Goes through onPostData, so a repeated message id is dropped. No message type is set, so
        // spec selection depends on PushBean's default type.
        onPostData(pushBean);
    }

    /**
     * Opens the push's link, unless an interceptor takes the push.
     */
    @Override
    public void handlePushBean(PushBean pushBean) {
        // Interceptors are asked in the order they were added, and the first that answers true
        // stops the jump.
        for (IPushJumpInterceptionCallBack interceptor : interceptors) {
            if (interceptor.intercept(pushBean)) {
                return;
            }
        }
        if (TextUtils.isEmpty(pushBean.getLink())) {
            return;
        }
        Context context = ServiceManager.getAppContext();
        // The implicit router action is limited to this app's package, so only the app's own
        // router can receive it.
        Intent intent = new Intent("com.tuya.smart.action.router");
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", pushBean.getLink());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onPostData(PushBean notifyBeanData) {
        onPostData(notifyBeanData, null);
    }

    @Override
    public void onPostData(PushBean notifyBeanData, String msgSource) {
        // msgSource is passed on, but the cache is keyed by message id alone.
        if (ifMsgExist(notifyBeanData.getMsgId(), notifyBeanData.getTimestamp(), msgSource)) {
            L.i(TAG, "message already shown: " + notifyBeanData.getMsgId());
            return;
        }
        parsePushBean(notifyBeanData);
    }

    @Override
    public void addPushJumpInterceptor(IPushJumpInterceptionCallBack callback) {
        interceptors.add(callback);
    }

    @Override
    public boolean ifMsgExist(String msgId, String msgSource) {
        return ifMsgExist(msgId, null, msgSource);
    }

    /**
     * Whether a message of this id came before (by any source); a new id is kept from now on.
     */
    @Override
    public boolean ifMsgExist(String msgId, String timestamp, String msgSource) {
        // An empty id is never treated as a repeat and is never cached.
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        // The check and the insert happen under one lock, so of two concurrent posts with the same
        // id only one gets through.
        synchronized (messages) {
            if (messages.contains(msgId)) {
                return true;
            }
            addCacheMessage(msgId, timestamp, msgSource);
            return false;
        }
    }

    @Override
    public void addCacheMessage(String msgId, String timestamp, String msgSource) {
        synchronized (messages) {
            messages.add(msgId);
            // Adding an id already present does not move it, so eviction follows each id's first
            // arrival.
            if (messages.size() > MAX_CACHED_MESSAGES) {
                messages.remove(messages.iterator().next());
            }
        }
    }
}
