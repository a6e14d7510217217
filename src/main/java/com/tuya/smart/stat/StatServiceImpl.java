/*
 * Implements StatService by forwarding calls to the StatManager singleton. Event, begin, track,
 * end, report and cache calls are gated by isOpen, so they do nothing while stats are closed.
 * Shorter overloads fill missing arguments with null and forward to the fullest overload, which
 * checks isOpen again before calling StatManager. openStat and closeStat act only when the open
 * state would change, and setDebug, isDebug, flush and getEventId bypass the gate.
 */
package com.tuya.smart.stat;

import android.app.Application;

import com.tuya.smart.event.stat.api.ILinkInterceptorCallback;
import com.tuya.smart.statapi.ILinkInterceptor;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.statapi.TemporaryCallBack;

import java.util.Map;

import unnamed.StatManager;

public class StatServiceImpl extends StatService {
    @Override
    public void setDebug(boolean debug) {
        // Not gated by isOpen, so debug mode can be set while stats are closed.
        StatManager.getInstance().setDebug(debug);
    }

    @Override
    public boolean isDebug() {
        return StatManager.getInstance().isDebug();
    }

    @Override
    public void flush() {
        // Flushes whether or not stats are open.
        StatManager.getInstance().flush();
    }

    @Override
    public void event(String eventName) {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().event(eventName);
        }
    }

    @Override
    public void event(String eventName, Map<String, String> args) {
        if(StatManager.getInstance().isOpen()) {
            // The String map is converted by convertMap into the object map that eventWithParams
            // takes, the same call eventObjectMap makes directly.
            StatManager.getInstance().eventWithParams(eventName, StatManager.getInstance().convertMap(args));
        }
    }

    @Override
    public void eventObjectMap(String eventName, Map<String, Object> args) {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().eventWithParams(eventName, args);
        }
    }

    @Override
    public void openStat(Application application) {
        // Does nothing if already open, so repeated calls do not reopen.
        if(!StatManager.getInstance().isOpen()) {
            StatManager.getInstance().open(application);
        }
    }

    @Override
    public void closeStat() {
        // Closing is skipped when stats are already closed.
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().close();
        }
    }

    @Override
    public boolean isStatOpen() {
        return StatManager.getInstance().isOpen();
    }

    @Override
    public void clearCache() {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().clearCache();
        }
    }

    /**
     * Ids are not generated here; getEventId still asks StatManager.
     */
    @Override
    public void generateEventId(Object event) {
        // no op
    }

    @Override
    public String getEventId(Object event) {
        // Not gated by isOpen, unlike the event calls.
        return StatManager.getInstance().getEventId(event);
    }

    @Override
    public void beginEvent(String logId, Object tag, Map<String, Object> behavor) {
        if(StatManager.getInstance().isOpen()) {
            // ext and utc pass as null to the five-argument overload.
            beginEvent(logId, tag, behavor, null, null);
        }
    }

    @Override
    public void beginEvent(String logId, Object event, Map<String, Object> behavor, Map<String, Object> ext) {
        if(StatManager.getInstance().isOpen()) {
            // utc passes as null.
            beginEvent(logId, event, behavor, ext, null);
        }
    }

    @Override
    public void beginEvent(String logId, Object event, Map<String, Object> behaver, Long utc) {
        if(StatManager.getInstance().isOpen()) {
            // ext passes as null; the typed Long argument picks the five-argument overload.
            beginEvent(logId, event, behaver, null, utc);
        }
    }

    @Override
    public void beginEvent(String logId, Object event, Map<String, Object> behaver, Map<String, Object> ext, Long utc) {
        if(StatManager.getInstance().isOpen()) {
            // All four beginEvent overloads end in this call.
            StatManager.getInstance().beginEvent(logId, event, behaver, ext, utc);
        }
    }

    @Override
    public void trackEvent(Object event, Map<String, Object> ext) {
        if(StatManager.getInstance().isOpen()) {
            // The caller's ext map goes into the attribution position of the three-argument
            // overload and ext gets null.
            trackEvent(event, ext, null);
        }
    }

    @Override
    public void trackEvent(Object event, Map<String, Object> attribution, Map<String, Object> ext) {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().trackEvent(event, attribution, ext);
        }
    }

    @Override
    public void endEvent(Object event, Map<String, Object> ext) {
        if(StatManager.getInstance().isOpen()) {
            // action and interceptor pass as null to the four-argument overload.
            endEvent(event, ext, null, null);
        }
    }

    @Override
    public void endEvent(Object event, Map<String, Object> ext, Map<String, Object> action) {
        if(StatManager.getInstance().isOpen()) {
            // interceptor passes as null.
            endEvent(event, ext, action, null);
        }
    }

    @Override
    public void endEvent(Object event, Map<String, Object> ext, final ILinkInterceptor interceptor) {
        if(StatManager.getInstance().isOpen()) {
            // action passes as null; the ILinkInterceptor type selects the four-argument overload.
            endEvent(event, ext, null, interceptor);
        }
    }

    @Override
    public void endEvent(Object event, Map<String, Object> ext, Map<String, Object> action, final ILinkInterceptor interceptor) {
        if(StatManager.getInstance().isOpen()) {
            // Without an interceptor StatManager receives null; otherwise the interceptor is
            // wrapped in an ILinkInterceptorCallback that returns whatever intercept returns for
            // the args map.
            if (interceptor == null) {
                StatManager.getInstance().endEvent(event, ext, action, null);
            } else {
                StatManager.getInstance().endEvent(event, ext, action, new ILinkInterceptorCallback() {
                    @Override
                    public Map<String, Object> intercept(Map<String, Object> args) {
                        return interceptor.intercept(args);
                    }
                });
            }
        }
    }

    @Override
    public void temporaryEvent(String logId, String from, Map<String, Object> to, int delaySec, TemporaryCallBack callback) {
        if(StatManager.getInstance().isOpen()) {
            // delaySec and callback are forwarded unchanged; any delay handling happens in
            // StatManager.
            StatManager.getInstance().temporaryEvent(logId, from, to, delaySec, callback);
        }
    }

    @Override
    public void pushTemporaryEvent(String from, String to, TemporaryCallBack callback) {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().pushTemporaryEvent(from, to, callback);
        }
    }

    @Override
    public void reportEvent(String eventName, String ext, Map<String, Object> args) {
        if(StatManager.getInstance().isOpen()) {
            // Forwarded unchanged while open.
            StatManager.getInstance().reportEvent(eventName, ext, args);
        }
    }

    @Override
    public void reportEventSync(String pageName, String eventName, Map<String, Object> args) {
        if(StatManager.getInstance().isOpen()) {
            // Forwarded unchanged while open.
            StatManager.getInstance().reportEventSync(pageName, eventName, args);
        }
    }

    @Override
    public void eventWithInfos(String eventName, Map<String, Object> args) {
        if(StatManager.getInstance().isOpen()) {
            // infos passes as null to the three-argument overload.
            eventWithInfos(eventName, args, null);
        }
    }

    @Override
    public void eventWithInfos(String eventName, Map<String, Object> args, Map<String, Object> infos) {
        if(StatManager.getInstance().isOpen()) {
            StatManager.getInstance().eventWithInfos(eventName, args, infos);
        }
    }

    @Override
    public void eventAutoTrack(String eventName, Map<String, Object> args, Map<String, Object> infos) {
        if(StatManager.getInstance().isOpen()) {
            // Forwarded with both maps while open.
            StatManager.getInstance().eventAutoTrack(eventName, args, infos);
        }
    }

    @Override
    public void eventAutoTrack(String eventName, Map<String, Object> args) {
        if(StatManager.getInstance().isOpen()) {
            // Two-argument StatManager variant, gated the same way.
            StatManager.getInstance().eventAutoTrack(eventName, args);
        }
    }
}
