/*
 * Routes URL strings to app modules and dispatches named events to modules. An http, https or file
 * URL goes to the H5Service. Any other URL needs a supported scheme and a host, which becomes the
 * target, and its query parameters plus the caller's bundle are packed into an AnalyticsEvent.
 * That event is offered to the Flutter service, then passed through the RedirectService, and
 * finally routeToApp looks up the module by target. Failures are reported to the
 * RouteEventListener with a numeric code, and sendEvent decides per module whether to invoke it
 * inline, on a worker task or on the main thread.
 */
package com.tuya.smart.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.api.service.FlutterSchemeService;
import com.tuya.smart.api.service.H5Service;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.framework.config.EventModule;

import java.util.List;
import java.util.Set;

import unnamed.ServiceManager;
import unnamed.AppRouteModule;
import unnamed.AnalyticsEvent;
import unnamed.LogUtils;
import unnamed.ModuleManager;
import unnamed.TaskExecutor;

public class SchemeServiceImpl extends SchemeService {
    /**
     * Default scheme. setScheme replaces it, but isSchemeSupport still accepts "tuyaSmart" as
     * well.
     */
    private String appScheme = "tuyaSmart";

    /**
     * Only one listener is held, and registering another replaces it. Every failure report below
     * is skipped while it is null.
     */
    private RouteEventListener routeEventListener;
    /**
     * Bound to the main looper at construction, so sendEvent can post handlers to the main thread
     * from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void setScheme(String scheme) {
        this.appScheme = scheme;
    }

    @Override
    public String getAppScheme() {
        return appScheme;
    }

    /**
     * 检查是否为 app 支持的 scheme（tuyaSmart 或已设置的 scheme）
     */
    @Override
    public boolean isSchemeSupport(String scheme) {
        boolean isScheme = false;
        if (TextUtils.isEmpty(scheme)) {
            return isScheme;
        }

        // Both comparisons ignore case, so "TUYASMART" passes even when appScheme was set to
        // another value.
        if ("tuyaSmart".equalsIgnoreCase(scheme) || scheme.equalsIgnoreCase(appScheme)) {
            isScheme = true;
        }

        return isScheme;
    }
    /**
     * 入口函数，通过 url 路由到对应的模块
     *
     * 1. http、https、file 链接交给 H5Service 处理
     * 2. 其余链接通过 host 作为 target，经拦截器处理后在路由表中寻找对应的模块，否则失败
     */

    @Override
    public void execute(Context context, String urlString, Bundle bundle, int requestCode) {
        // An empty URL is reported with code 1. The same code is used for an unsupported scheme, a
        // missing host and an event without a target.
        if (TextUtils.isEmpty(urlString)) {
            if (routeEventListener != null) {
                routeEventListener.onRouteEvent(1, new AnalyticsEvent(context, "", urlString, requestCode, bundle));
            }
            LogUtils.e("SchemeServiceImpl", "invalid url: " + urlString);
            return;
        }

        Uri uri = Uri.parse(urlString);
        String scheme = uri.getScheme();
        // Web schemes are compared case-sensitively and skip the Flutter, redirect and module
        // steps. The H5Service receives the caller's bundle as given, and the requestCode is not
        // passed on.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            LogUtils.i("SchemeServiceImpl", "go web url");
            H5Service h5Service = (H5Service) ServiceManager.getInstance().getService(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.execute(context, urlString, bundle);
            } else {
                if (routeEventListener != null) {
                    // Code 2 is sent only here, when no H5Service is registered.
                    routeEventListener.onRouteEvent(2, new AnalyticsEvent(context, "", urlString, requestCode, bundle));
                }

                LogUtils.e("SchemeServiceImpl", "no H5Service found");
            }
        } else {
            if (!isSchemeSupport(scheme)) {
                LogUtils.w("SchemeServiceImpl", "Invalid scheme: " + urlString);
                if (routeEventListener != null) {
                    routeEventListener.onRouteEvent(1, new AnalyticsEvent(context, "", urlString, requestCode, bundle));
                }
                return;
            }

            /**
             * 如： tuyaSmart://user/account/login?tip=no_access_token
             * target: user
             */
            String target = uri.getHost();
            // A hostless or opaque URI such as "tuyaSmart:login" has no host and stops here.
            if (TextUtils.isEmpty(target)) {

                if (routeEventListener != null) {
                    routeEventListener.onRouteEvent(1, new AnalyticsEvent(context, "", urlString, requestCode, bundle));
                }

                LogUtils.e("SchemeServiceImpl", "TODO  invalid url, no target set: " + urlString);
                return;
            }
            /**
             * 路由对应的 query 参数直接放到 bundle
             */
            Set<String> paramSet = uri.getQueryParameterNames();
            Bundle filterBundle = new Bundle();
            // Each query value is stored as a string. For a repeated key, only the value
            // getQueryParameter returns (the first one) is kept.
            if (null != paramSet && !paramSet.isEmpty()) {
                for (String paramKey : paramSet) {
                    String paramValue = uri.getQueryParameter(paramKey);
                    filterBundle.putString(paramKey, paramValue);
                }
            }

            // Caller entries are copied after the query values, so the bundle wins on a shared
            // key: ?tip=a with a bundle holding tip=b yields tip=b.
            if (null != bundle) {
                filterBundle.putAll(bundle);
            }

            AnalyticsEvent analyticsEvent = new AnalyticsEvent(context, target, urlString);
            analyticsEvent.setBundle(filterBundle);
            analyticsEvent.setRequestCode(requestCode);
            //统一处理
            execute(analyticsEvent);
        }
    }

    @Override
    public void execute(final AnalyticsEvent event) {
        // A null event or null target is reported with code 1; a null event is handed to the
        // listener as it is.
        if (null == event || event.target == null) {
            if (routeEventListener != null) {
                routeEventListener.onRouteEvent(1, event);
            }
            LogUtils.e("SchemeServiceImpl", "invalid urlBuilder app is null");
            return;
        }
        FlutterSchemeService  flutterSchemeService = (FlutterSchemeService) ServiceManager.getInstance().getService(FlutterSchemeService.class.getName());
        // The Flutter service is asked first. When it reports that it handled the event, no
        // redirect or module routing happens.
        if (flutterSchemeService != null) {
            boolean isFlutterUrl = flutterSchemeService.routeFlutterPage(event);
            if (isFlutterUrl) {  //flutter route
                return;
            }
        }
        RedirectService urlInterceptor = (RedirectService) ServiceManager.getInstance().getService(RedirectService.class.getName());
        if (urlInterceptor != null) {
            LogUtils.i("SchemeServiceImpl", "urlBuilder redirect before: " + event.target);
            // Routing continues only inside the callback. If the interceptor completes
            // asynchronously, execute returns before any module is reached.
            urlInterceptor.redirectUrl(event, new RedirectService.InterceptorCallback() {

                @Override
                public void onRedirect(AnalyticsEvent result) {
                    // A null redirect result falls back to the original event.
                    routeToApp(null != result ? result : event);
                }

                @Override
                public void onError(String message) {
                    // On error the event is only logged: no module is routed and the listener is
                    // not told.
                    LogUtils.i("SchemeServiceImpl", "interceptor: " + message);
                }
            });
        } else {
            routeToApp(event);
        }
    }

    @Override
    public void sendEvent(final String eventName, final Bundle data) {
        ModuleManager moduleManager = ModuleManager.getInstance();
        // A null list means no module listens to eventName, and nothing is logged or timed.
        final List<EventModule> modules = moduleManager.getEventModules(eventName);
        if (modules == null) {
            return;
        }
        long time = System.currentTimeMillis();
        for (EventModule item : modules) {
            AppRouteModule appRouteModule = moduleManager.findAppModule(item.name);

            if (null != appRouteModule) {
                // From the main thread, thread=true moves invokeEvent to a TaskExecutor task named
                // after the module; otherwise it runs inline. From another thread, thread=true
                // runs it inline and thread=false posts it to the main handler.
                boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
                final AppRouteModule appModule = appRouteModule;
                if (isMainThread) {
                    if (item.thread) {
                        TaskExecutor.getInstance().execute(new TaskExecutor.NamedTask(item.name) {
                            @Override
                            public void run() {
                                appModule.invokeEvent(eventName, data);
                            }
                        });
                    } else {
                        appModule.invokeEvent(eventName, data);
                    }
                } else {
                    if (item.thread) {
                        appModule.invokeEvent(eventName, data);
                    } else {
                        this.mainHandler.post(new Runnable() {
                            public void run() {
                                appModule.invokeEvent(eventName, data);
                            }
                        });
                    }
                }
            } else {
                // A module that cannot be found is logged and skipped, and the loop continues with
                // the next entry.
                LogUtils.e("SchemeServiceImpl", "no app found: " + item.name);
            }
        }
        // The elapsed time covers only dispatch. Invocations handed to TaskExecutor or the main
        // handler may finish later.
        long take = System.currentTimeMillis() - time;
        LogUtils.i("SchemeServiceImpl", "invoke event " + eventName + "take: " + take);
    }

    @Override
    public String getModuleClassByTarget(String target) {
        return ModuleManager.getInstance().getModuleClassName(target);
    }

    @Override
    public void registerRouteEventListener(RouteEventListener routeEventListener) {
        this.routeEventListener = routeEventListener;
    }

    /**
     * 路由获取到对应的 app 模块后，直接执行对应模块的 route 方法即可
     * @param event urlBuilder信息
     */
    private void routeToApp(AnalyticsEvent event) {
        ModuleManager moduleManager = ModuleManager.getInstance();
        AppRouteModule appRouteModule = moduleManager.getAppModule(event.target);
        if (null != appRouteModule) {
            LogUtils.i("SchemeServiceImpl", "go: " + event.target);
            // The url, target, bundle and requestCode come from the event, which may be the
            // redirected result rather than the one execute received.
            appRouteModule.route(event.url, event.target, event.bundle, event.requestCode);
        } else {
            LogUtils.e("SchemeServiceImpl", "Invalid target, no app found: " + event.target);

            // Code 3 is sent only here, when the target passed every earlier check but no module
            // is found for it.
            if (routeEventListener != null) {
                routeEventListener.onRouteEvent(3, event);
            }
        }
    }

}
