/*
 * Handles Firebase Cloud Messaging callbacks: each data message is wrapped with its id into a
 * PushMessage for the shared PushDispatcher, and each new token is registered with a language
 * flag.
 */
package com.tuya.smart.fcmpush.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;

import unnamed.PushDispatcher;
import unnamed.PushMessage;
import unnamed.ServiceManager;
import unnamed.TokenRegistrar;

public class MyFcmListenerService extends FirebaseMessagingService {

    public static final String TAG = "MyFcmListenerService";

    public static HashMap<String, Long> pushTimeMap = new HashMap<>();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        L.d(TAG, "FCM message received" + remoteMessage.getData().toString());
        // Only the message id and the data map are carried over; any notification part of the
        // RemoteMessage is not passed on to the dispatcher.
        PushMessage pushBean = new PushMessage(remoteMessage.getMessageId(), remoteMessage.getData());
        PushDispatcher.getInstance().dispatch(pushBean);
    }

    // Firebase hands a new or refreshed token here; it is registered as IdListenerService does.
    @Override
    public void onNewToken(String token) {
        new TokenRegistrar().registerToken(token, TyCommonUtil.isZh(ServiceManager.getAppContext()) ? 1 : 0, null, "gcm");
    }
}
