/*
 * Declares the statistics service as an abstract BaseService; every method is abstract, so all
 * behaviour lies in a subclass. Plain events go through event, eventObjectMap, eventWithInfos,
 * eventAutoTrack and the reportEvent pair. A link starts with beginEvent under a log id, is
 * extended with trackEvent and closed with endEvent, each taking an Object that names the link.
 * temporaryEvent and pushTemporaryEvent gather values that a TemporaryCallBack turns into the
 * events sent.
 */
package com.tuya.smart.statapi;

import android.app.Application;

import java.util.Map;

import unnamed.BaseService;

/**
 * The app's usage statistics: events by name, links of events (begin, track, end) and events
 * gathered for a while before they are sent.
 */
public abstract class StatService extends BaseService {

    public abstract void setDebug(boolean debug);

    public abstract boolean isDebug();

    public abstract void flush();

    public abstract void event(String eventName);

    public abstract void event(String eventName, Map<String, String> args);

    public abstract void eventObjectMap(String eventName, Map<String, Object> args);

    public abstract void openStat(Application application);

    public abstract void closeStat();

    public abstract boolean isStatOpen();

    public abstract void clearCache();

    public abstract void generateEventId(Object event);

    public abstract String getEventId(Object event);

    public abstract void beginEvent(String logId, Object tag, Map<String, Object> behavor);

    public abstract void beginEvent(String logId, Object event, Map<String, Object> behavor, Map<String, Object> ext);

    /**
     * The utc overloads take the start time as a boxed Long; the others take no explicit time.
     */
    public abstract void beginEvent(String logId, Object event, Map<String, Object> behaver, Long utc);

    public abstract void beginEvent(String logId, Object event, Map<String, Object> behaver, Map<String, Object> ext, Long utc);

    public abstract void trackEvent(Object event, Map<String, Object> ext);

    public abstract void trackEvent(Object event, Map<String, Object> attribution, Map<String, Object> ext);

    public abstract void endEvent(Object event, Map<String, Object> ext);

    public abstract void endEvent(Object event, Map<String, Object> ext, Map<String, Object> action);

    /**
     * The interceptor overloads take the statapi ILinkInterceptor, which sees the link's
     * attributes when it ends, before they are stored.
     */
    public abstract void endEvent(Object event, Map<String, Object> ext, ILinkInterceptor interceptor);

    public abstract void endEvent(Object event, Map<String, Object> ext, Map<String, Object> action, ILinkInterceptor interceptor);

    /**
     * delaySec is how long values are gathered for this log id before the callback builds the
     * events from them.
     */
    public abstract void temporaryEvent(String logId, String from, Map<String, Object> to, int delaySec, TemporaryCallBack callback);

    public abstract void pushTemporaryEvent(String from, String to, TemporaryCallBack callback);

    public abstract void reportEvent(String eventName, String ext, Map<String, Object> args);

    public abstract void reportEventSync(String pageName, String eventName, Map<String, Object> args);

    public abstract void eventWithInfos(String eventName, Map<String, Object> args);

    public abstract void eventWithInfos(String eventName, Map<String, Object> args, Map<String, Object> infos);

    public abstract void eventAutoTrack(String eventName, Map<String, Object> args, Map<String, Object> infos);

    public abstract void eventAutoTrack(String eventName, Map<String, Object> args);
}
