/*
 * Loads a native library by name through SoLoader and finds an application context lazily on the
 * first call. The context comes from the service manager or, if that gives null, from the current
 * application reached by reflection on the platform's activity thread, and it is then kept in a
 * static field. Every load runs under a lock on the ServiceManager class, so the context lookup,
 * the one-time SoLoader init and the load itself happen in that order across threads.
 */
package com.tuya.smart.security.load;

import android.app.Application;
import android.content.Context;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ServiceManager;

/**
 * Tuya System Library load
 */

public final class TuyaLibraryLoader {
    private static Context mContext;
    private static AtomicBoolean init = new AtomicBoolean(false);

    public static void securityLoadLibrary(String name) {
        // An empty or null name is rejected before the lock is taken.
        if(name == null || name.isEmpty()) {
            throw new IllegalArgumentException("param is error");
        }
        synchronized (ServiceManager.class){
            if (mContext == null) {
                mContext = ServiceManager.getAppContext();
                if(mContext == null) {
                    mContext = getContext();
                }

                // When both lookups fail, the call ends here before SoLoader is touched, and
                // mContext stays null so the next call tries again.
                if (mContext == null) {
                    throw new RuntimeException("context is null");
                }
            }

            // compareAndSet lets SoLoader.init run only on the first call that gets this far;
            // later calls skip straight to loading.
            boolean result = init.compareAndSet(false,true);
            if(result) {
                SoLoader.init(mContext,false);
            }
            SoLoader.loadLibrary(name);
        }
    }

    /**
     * Returns null if any reflective step throws or no activity thread exists; each caught
     * exception is only printed.
     */
    private static Context getContext()
    {
        Object activityThread = null;
        Application application = null;
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Method at = atClass.getDeclaredMethod("currentActivityThread");
            activityThread = at.invoke(null);
            Field mInitialApplication = atClass.getDeclaredField("mInitialApplication");
            mInitialApplication.setAccessible(true);
            if (activityThread != null) {
                application = (Application) mInitialApplication.get(activityThread);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return application;
    }
}
