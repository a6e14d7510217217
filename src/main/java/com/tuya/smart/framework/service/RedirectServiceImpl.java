/*
 * Keeps a name-to-service registry and forwards redirect requests to one optional UrlInterceptor.
 * registerService stores services, first wiring any DefaultServiceProxy to the service that
 * ServiceManager returns for that name. redirectUrl hands the event to the interceptor, or without
 * one returns it unchanged through the callback.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.service.DefaultServiceProxy;
import com.tuya.smart.api.service.RedirectService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AnalyticsEvent;
import unnamed.BaseService;
import unnamed.LogUtils;
import unnamed.ServiceManager;

public class RedirectServiceImpl extends RedirectService {
    /**
     * ConcurrentHashMap rejects null keys and values, so a null name or service makes
     * registerService throw, and a null name makes findService throw.
     */
    private Map<String, BaseService> services = new ConcurrentHashMap<>();
    private UrlInterceptor urlInterceptor;
    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        this.urlInterceptor = interceptor;
        LogUtils.i("RedirectServiceImpl", "registerUrlInterceptor: " + this.urlInterceptor);
    }

    @Override
    public void registerService(String name, BaseService service) {
        if (service instanceof DefaultServiceProxy) {
            /**
             * 获取默认或通过 ServiceManager 注册的 service，作为主 service
             */
            BaseService mainService = ServiceManager.getInstance().getService(name, false, false);
            ((DefaultServiceProxy)service).apply(mainService);
        }
        // A later registration under the same name replaces the earlier one, and only a warning is
        // logged.
        BaseService granted = services.put(name, service);
        if (null != granted) {
            LogUtils.w("RedirectServiceImpl", "registerService duplicate: " + name + ", pre: " + granted + ", current: " + service);
        }
    }

    @Override
    public void redirectUrl(final AnalyticsEvent builder, final InterceptorCallback callback) {
        if (null != urlInterceptor) {
            urlInterceptor.forUrlBuilder(builder, callback);
        } else {
            // Without an interceptor, the callback runs synchronously with the same event object.
            callback.onRedirect(builder);
        }
    }

    @Override
    public BaseService findService(String name) {
        return services.get(name);
    }

}
