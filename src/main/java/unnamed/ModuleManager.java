/*
 * A singleton lookup table for routing. registerModule maps each target string to a module class
 * name, registerEvent stores a copy of an event's subscriber list, and getAppModule resolves a
 * target to a module instance. Instances are created by reflection on first lookup and cached per
 * class name, so every target mapped to one class shares one instance. clear empties all three
 * maps, cached instances included.
 */
package unnamed;

import com.tuya.smart.framework.config.EventModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The route and event table: route target to module class, event name to subscribed modules, and
 * one module instance per class.
 */
public class ModuleManager {
    private static final String TAG = "ModuleManager";
    private static final ModuleManager sInstance = new ModuleManager();

    private final Map<String, String> targetModules = new ConcurrentHashMap<>();
    private final Map<String, List<EventModule>> eventModules = new ConcurrentHashMap<>();
    private final Map<String, AppRouteModule> modules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the table of a new application.
     */
    public void clear() {
        targetModules.clear();
        eventModules.clear();
        modules.clear();
    }

    public void registerModule(String className, List<String> targets) {
        for (String target : targets) {
            // A target registered again is overwritten by the later class name.
            targetModules.put(target, className);
        }
    }

    public void registerEvent(String event, List<EventModule> subscribers) {
        // The list is copied, so later changes to the caller's list have no effect here, and
        // registering the same event again replaces the earlier subscribers rather than merging
        // with them.
        eventModules.put(event, new ArrayList<>(subscribers));
    }

    public String getModuleClassName(String target) {
        // Null is answered directly because ConcurrentHashMap.get throws on a null key.
        return target == null ? null : targetModules.get(target);
    }

    public AppRouteModule getAppModule(String target) {
        return findAppModule(getModuleClassName(target));
    }

    /**
     * Null for a class that is not there or is no AppRouteModule.
     */
    public synchronized AppRouteModule findAppModule(String className) {
        if (className == null) {
            return null;
        }
        AppRouteModule module = modules.get(className);
        if (module == null) {
            try {
                // Needs a public no-argument constructor. A failed class load, constructor call or
                // cast is caught and logged, and nothing is cached, so null is returned and the
                // next call tries again.
                module = (AppRouteModule) Class.forName(className).newInstance();
                modules.put(className, module);
            } catch (Throwable e) {
                LogUtils.e(TAG, "cannot create module " + className + ": " + e);
            }
        }
        return module;
    }

    public List<EventModule> getEventModules(String event) {
        // Same null guard as getModuleClassName, for the same reason.
        return event == null ? null : eventModules.get(event);
    }
}
