/*
 * Abstract push and analytics contract. It covers push setup and unregistration, app and page
 * lifecycle hooks, event logging with an optional string map and int value, two error-reporting
 * overloads and a post-login hook. PushManagerService implements it by dispatching analytics
 * events and forwarding errors.
 */
package com.tuya.smart.push.api;

import android.content.Context;

import java.util.Map;

import unnamed.BaseService;

public abstract class PushService extends BaseService {
    public abstract void initPush();

    public abstract void unRegister();

    public abstract void onAppStart(Context context);

    public abstract void resume(Context context);

    public abstract void onPageStart(String viewPage);

    public abstract void onPause(Context context);

    public abstract void onPageEnd(String viewPage);

    public abstract void exit(Context context);

    public abstract void eventContext(Context context, String eventString);

    public abstract void eventContextParam(Context context, String eventString, Map<String, String> map);

    public abstract void eventContextParamValue(Context context, String eventString, Map<String, String> map, int value);

    public abstract void reportError(Context context, Throwable throwable);

    public abstract void reportError(Context context, String error);

    public abstract void afterLoginBind();
}
