/*
 * Implements PushService by delegating to other services. initPush registers through PushRegistrar
 * and initialises PushInitializer, and reports push support only for two specific package names.
 * Each lifecycle and event method builds an AnalyticsEvent with the same event name and passes it
 * to AnalyticsDispatcher. The event's extras carry an action string plus, depending on the method,
 * name, event, param or value. Error reporting forwards to CrashReportService when one is
 * registered. No method keeps state between calls.
 */
package com.tuya.smart.push.pushmanager;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.push.api.CrashReportService;
import com.tuya.smart.push.api.FcmPushService;
import com.tuya.smart.push.api.PushService;
import com.tuya.smart.statapi.StatService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsDispatcher;
import unnamed.AnalyticsEvent;
import unnamed.ServiceManager;
import unnamed.PlatformUtil;
import unnamed.PushInitializer;
import unnamed.PushRegistrar;

public class PushManagerService extends PushService {

    @Override
    public void initPush() {
        PushRegistrar.getInstance().register();
        PushInitializer.init();
        reportPushSupport();
    }

    private void reportPushSupport() {
        String packageName = ServiceManager.getAppContext().getPackageName();
        // Any other package returns early, so the support report goes out only for these two
        // package names.
        if (!"com.tuya.smart".equals(packageName) && !"com.tuya.smartlife".equals(packageName)) {
            return;
        }
        // -2 is sent when no FcmPushService is registered; otherwise the service's own int result
        // is sent.
        int sp = -2;
        FcmPushService service = (FcmPushService) ServiceManager.getInstance().getService(FcmPushService.class.getName());
        if (service != null) {
            sp = service.isSupportGoogleService(ServiceManager.getAppContext());
        }
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        // With no StatService nothing is sent, although the support check above has already run.
        if (null != statService) {
            // An Object map keeps sptfcm as an Integer rather than text.
            Map<String, Object> param = new HashMap<>();
            param.put("sptfcm", sp);
            param.put("platform", PlatformUtil.getPlatform());
            statService.eventObjectMap("6d3c97da98767c06b65d501df9cc47d0", param);
        }
    }


    @Override
    public void unRegister() {
        // Undoes only the registrar step; PushInitializer is not touched here.
        PushRegistrar.getInstance().unregister();
    }

    @Override
    public void onAppStart(Context context) {

        // Uses the caller's context. onPause and the page methods use the application context
        // instead.
        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onAppStart");
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);

    }

    @Override
    public void resume(Context context) {
        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "resume");
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    /**
     * No Context is passed in, so the application context from ServiceManager is used.
     */
    @Override
    public void onPageStart(String viewPage) {
        // viewPage is sent as "name", as in onPageEnd.
        AnalyticsEvent event = new AnalyticsEvent(ServiceManager.getAppContext(), "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onPageStart");
        bundle.putString("name", viewPage);
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void onPause(Context context) {
        // The context argument is ignored and the application context is used.
        AnalyticsEvent event = new AnalyticsEvent(ServiceManager.getAppContext(), "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onPause");
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void onPageEnd(String viewPage) {
        AnalyticsEvent event = new AnalyticsEvent(ServiceManager.getAppContext(), "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "onPageEnd");
        bundle.putString("name", viewPage);
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void exit(Context context) {
        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "exit");
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void eventContext(Context context, String eventString) {
        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        // Adds the caller's event string under "event" next to the action.
        bundle.putString("action", "event_context");
        bundle.putString("event", eventString);
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void eventContextParam(Context context, String eventString, Map<String, String> map) {
        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "event_context_param");
        bundle.putString("event", eventString);
        // The cast requires the map to be Serializable at runtime, or it throws
        // ClassCastException. A null map passes the cast and is stored as null.
        bundle.putSerializable("param", (Serializable) map);
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void eventContextParamValue(Context context, String eventString, Map<String, String> map, int value) {

        AnalyticsEvent event = new AnalyticsEvent(context, "umengAction");
        Bundle bundle = new Bundle();
        bundle.putString("action", "event_context_param_value");
        bundle.putString("event", eventString);
        bundle.putSerializable("param", (Serializable)map);
        // Same extras as eventContextParam, plus value stored as an int extra.
        bundle.putInt("value", value);
        event.setExtras(bundle);
        AnalyticsDispatcher.dispatch(event);
    }

    @Override
    public void reportError(Context context, Throwable throwable) {
        // The context is unused. If no CrashReportService is registered, the throwable is dropped.
        CrashReportService crashReportService = (CrashReportService) ServiceManager.getInstance().getService(CrashReportService.class.getName());
        if (null != crashReportService) {
            crashReportService.postCatchedException(throwable);
        }
    }

    @Override
    public void reportError(Context context, String error) {
        // This string overload posts through postELog instead of postCatchedException.
        CrashReportService crashReportService = (CrashReportService) ServiceManager.getInstance().getService(CrashReportService.class.getName());
        if (null != crashReportService) {
            crashReportService.postELog(error);
        }
    }

    /**
     * Has no body, so calling it has no effect.
     */
    @Override
    public void afterLoginBind() {

    }
}
