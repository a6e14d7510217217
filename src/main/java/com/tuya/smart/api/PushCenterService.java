/*
 * Abstract push-center service contract covering screen wake-up, notifications and pop-ups, setup,
 * the parsing and handling of several push bean types, posting data, jump interceptors and a
 * message cache. The deprecated overloads of onPostData and ifMsgExist each have a replacement
 * that adds a message source or a timestamp.
 */
package com.tuya.smart.api;

import android.content.Context;

import com.tuya.smart.android.push.bean.PushAlarmBean;
import com.tuya.smart.api.bean.NotificationBean;
import com.tuya.smart.api.bean.PushBean;
import com.tuya.smart.sdk.bean.push.TuyaPushBean;

import unnamed.BaseService;

public abstract class PushCenterService extends BaseService {
    public abstract void wakeUpScreen(Context context);

    public abstract void showNotificaion(NotificationBean notificationBean);

    public abstract void showPopWindow(String title, String content);

    public abstract void initPushCenter();

    public abstract void parsePushBean(PushBean pushBean);

    public abstract void parsePushAlarmBean(PushAlarmBean bean);

    public abstract void parseTuyaPushBean(TuyaPushBean bean);

    public abstract void handlePushBean(PushBean pushBean);

    @Deprecated
    public abstract void onPostData(PushBean notifyBeanData);

    public abstract void onPostData(PushBean notifyBeanData, String msgSource);

    public abstract void addPushJumpInterceptor(IPushJumpInterceptionCallBack callback);

    @Deprecated
    public abstract boolean ifMsgExist(String msgId, String msgSource);

    /**
     * if msg  exist in tsdk push api
     *
     * @param msgId:     tsdk push id
     * @param msgSource: message source
     */
    public abstract boolean ifMsgExist(String msgId, String timestamp, String msgSource);

    /**
     * Takes the same id, timestamp and source as the three-argument ifMsgExist.
     */
    public abstract void addCacheMessage(String msgId, String timestamp, String msgSource);
}
