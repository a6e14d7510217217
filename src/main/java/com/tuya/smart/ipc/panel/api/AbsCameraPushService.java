/*
 * Declares a service that starts a camera service from an Intent, posts notifications carrying
 * message text, and stops the service.
 */
package com.tuya.smart.ipc.panel.api;

import android.content.Context;
import android.content.Intent;

import unnamed.BaseService;

public abstract class AbsCameraPushService extends BaseService{
    public abstract void starTuyaCameraService(Intent nf, Context context);

    public abstract void sendNotification(Intent intent, Context context, String message);

    public abstract void stopTuyaCameraService();
}
