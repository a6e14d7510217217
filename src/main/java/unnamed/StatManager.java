/*
 * Single front for the statistics SDK. open sets up the encrypted store with the key from
 * StatApiProvider and then AnalysisManager. Plain events go through EventAnalysisImpl, and linked
 * events through LinkAnalysisImpl as begin, track and end. Temporary events are gathered per log
 * id and name, then sent as ordinary events when a main-looper timer fires. The report methods
 * copy the caller's map before adding their own keys, so the caller's map is left unchanged.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.encrypteddb.EncryptedDb;
import com.tuya.smart.event.stat.api.ILinkInterceptorCallback;
import com.tuya.smart.stat.StatApiProvider;
import com.tuya.smart.statapi.TemporaryCallBack;
import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.ApiProvider;
import com.tuya.smart.statsdk.analysis.EventAnalysisImpl;
import com.tuya.smart.statsdk.analysis.LinkAnalysisImpl;
import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's statistics: opens the statistics store with the app's ApiProvider and turns events,
 * links and temporary events into stored entries.
 */
public class StatManager {
    private static final StatManager sInstance = new StatManager();

    /**
     * volatile so isOpen sees the latest value from any thread; it reflects open and close calls
     * only, and the event methods do not check it.
     */
    private volatile boolean open;
    private boolean debug;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by logId + "/" + name, each holding the values gathered until its timer fires; every
     * access synchronizes on the map itself.
     */
    private final Map<String, List<Map<String, Object>>> temporaryEvents = new HashMap<>();

    public static StatManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        open(application);
    }

    public boolean isOpen() {
        return open;
    }

    public void open(Application application) {
        ApiProvider provider = new StatApiProvider();
        // EncryptedDb gets the provider's key before AnalysisManager is started with that same
        // provider.
        EncryptedDb.init(application, provider.getDBKey());
        AnalysisManager.init(application, provider);
        open = true;
    }

    public void close() {
        open = false;
        AnalysisManager.destroy();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void flush() {
        AnalysisManager.flush();
    }

    public void event(String eventName) {
        EventAnalysisImpl.getInstance().logEvent(eventName, null);
    }

    public void eventWithParams(String eventName, Map<String, Object> args) {
        EventAnalysisImpl.getInstance().logEvent(eventName, args);
    }

    /**
     * Returns a new mutable map; a null input gives an empty one.
     */
    public Map<String, Object> convertMap(Map<String, String> args) {
        Map<String, Object> map = new HashMap<>();
        if (args != null) {
            map.putAll(args);
        }
        return map;
    }

    /**
     * Drops every stored entry that is not uploaded yet.
     */
    public void clearCache() {
        EncryptedDb.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the store's own executor, so the caller does not wait for the deletion.
                LogQuery.delete(LogQuery.query(0, -1));
            }
        });
    }

    public String getEventId(Object event) {
        // The event argument is not used; each call returns a new id from IdGenerator.
        return IdGenerator.generate();
    }

    public void beginEvent(String logId, Object event, Map<String, Object> behavior, Map<String, Object> ext, Long utc) {
        LinkAnalysisImpl.getInstance().startLink(logId, behavior, ext, event, utc);
    }

    public void trackEvent(Object event, Map<String, Object> attribution, Map<String, Object> ext) {
        LinkAnalysisImpl.getInstance().appendLink(attribution, ext, event);
    }

    public void endEvent(Object event, Map<String, Object> ext, Map<String, Object> action, final ILinkInterceptorCallback callback) {
        // The interceptor only forwards to the caller's callback; with no callback, null is passed
        // on.
        ILinkInterceptor interceptor = callback == null ? null : new ILinkInterceptor() {
            @Override
            public Map<String, Object> intercept(Map<String, Object> attributes) {
                return callback.intercept(attributes);
            }
        };
        LinkAnalysisImpl.getInstance().endLink(ext, action, event, interceptor);
    }

    /**
     * Gathers the values of an event for delaySec seconds, then sends what the callback makes of
     * them.
     */
    public void temporaryEvent(final String logId, final String name, Map<String, Object> values, int delaySec, final TemporaryCallBack callback) {
        synchronized (temporaryEvents) {
            // Example: logId "a" and name "b" give the key "a/b".
            List<Map<String, Object>> list = temporaryEvents.get(logId + "/" + name);
            if (list == null) {
                // Only the first value for a key starts the timer. Example: with delaySec 3 and
                // values at 0 s and 1 s, one callback at 3 s gets both.
                temporaryEvents.put(logId + "/" + name, list = new ArrayList<>());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushTemporaryEvent(logId, name, callback);
                    }
                }, delaySec * 1000L);
            }
            // Added inside the lock, so the timer cannot remove the list between the lookup and
            // the add.
            list.add(values);
        }
    }

    /**
     * Sends the values gathered for the event now.
     */
    public void pushTemporaryEvent(String logId, String name, TemporaryCallBack callback) {
        List<Map<String, Object>> list;
        synchronized (temporaryEvents) {
            // Removed under the lock, so values that arrive later start a new list and timer; the
            // callback then runs outside the lock.
            list = temporaryEvents.remove(logId + "/" + name);
        }
        // With no callback, the gathered values are dropped.
        if (list == null || callback == null) {
            return;
        }
        List<Map<String, Object>> events = callback.onHandler(logId, name, list);
        for (int i = 0; events != null && i < events.size(); i++) {
            // Each map the callback returns is logged as an event named by logId, not by name.
            eventWithParams(logId, events.get(i));
        }
    }

    public void reportEvent(String eventName, String ext, Map<String, Object> args) {
        Map<String, Object> attributes = new HashMap<>();
        if (args != null) {
            attributes.putAll(args);
        }
        // Overrides any "ext" key that came in args.
        attributes.put("ext", ext);
        eventWithParams(eventName, attributes);
    }

    /**
     * Stores the event of the page and uploads at once.
     */
    public void reportEventSync(String pageName, String eventName, Map<String, Object> args) {
        Map<String, Object> attributes = new HashMap<>();
        if (args != null) {
            attributes.putAll(args);
        }
        // Overrides any "page" key that came in args.
        attributes.put("page", pageName);
        eventWithParams(eventName, attributes);
        // Uploads right after storing, instead of waiting for the next batch.
        flush();
    }

    public void eventWithInfos(String eventName, Map<String, Object> args, Map<String, Object> infos) {
        Map<String, Object> attributes = new HashMap<>();
        if (args != null) {
            attributes.putAll(args);
        }
        if (infos != null) {
            // infos is nested as one value under "infos" and left out when null.
            attributes.put("infos", infos);
        }
        eventWithParams(eventName, attributes);
    }

    public void eventAutoTrack(String eventName, Map<String, Object> args, Map<String, Object> infos) {
        eventWithInfos(eventName, args, infos);
    }

    public void eventAutoTrack(String eventName, Map<String, Object> args) {
        eventWithInfos(eventName, args, null);
    }
}
