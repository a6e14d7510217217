package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The service registry and the application's context holder. Services are registered by the
 * abstract class name they are looked up with (the module table's serviceMap) and created on
 * first use; an unknown or unloadable name gives null.
 */
public class ServiceManager {
    private static final String TAG = "ServiceManager";

    private static final ServiceManager sInstance = new ServiceManager();
    private static final Executor sUiExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private final Map<String, String> serviceClasses = new ConcurrentHashMap<>();
    private final Map<String, BaseService> services = new ConcurrentHashMap<>();

    public static ServiceManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the registry of a new application: services of an earlier one are dropped.
     */
    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().attach(application);
        sInstance.serviceClasses.clear();
        sInstance.services.clear();
    }

    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }

    public static LauncherApplicationAgent getAppInfo() {
        return LauncherApplicationAgent.getInstance();
    }

    /**
     * Runs on the main thread.
     */
    public static Executor getUiExecutor() {
        return sUiExecutor;
    }

    public void registerService(String name, String className) {
        serviceClasses.put(name, className);
    }

    /**
     * A service registered with RedirectService under the same name overrides the table's one.
     */
    public BaseService getService(String name) {
        return getService(name, true, true);
    }

    /**
     * @param redirect    ask RedirectService for an override first
     * @param logMissing  log a name that has no service
     */
    public BaseService getService(String name, boolean redirect, boolean logMissing) {
        if (name == null) {
            return null;
        }
        if (redirect && !RedirectService.class.getName().equals(name)) {
            RedirectService redirectService = (RedirectService) getService(RedirectService.class.getName(), false, false);
            if (redirectService != null) {
                BaseService service = redirectService.findService(name);
                if (service != null) {
                    return service;
                }
            }
        }
        BaseService service = services.get(name);
        if (service == null) {
            service = createService(name);
        }
        if (service == null && logMissing) {
            LogUtils.w(TAG, "no service: " + name);
        }
        return service;
    }

    private synchronized BaseService createService(String name) {
        BaseService service = services.get(name);
        String className = serviceClasses.get(name);
        if (service != null || className == null) {
            return service;
        }
        try {
            service = (BaseService) Class.forName(className).newInstance();
        } catch (Throwable e) {
            LogUtils.e(TAG, "cannot create " + className + ": " + e);
            return null;
        }
        service.onCreate();
        services.put(name, service);
        return service;
    }
}
