/*
 * Starts the app in onCreate in a fixed order: ServiceManager first, the debug flag from the
 * debuggable bit, activity stack tracking, the cloud SDK and Firebase, then the module table read
 * from assets and registered, then the start-up pipeline, and push last. The module table must be
 * registered before AppShellInitializer runs, because register hands it the pipeline. The push
 * service is looked up only after the service map is in. A missing or unreadable config file stops
 * start-up with an exception.
 */
package com.tuya.smart.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.google.firebase.FirebaseApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.push.api.PushService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import unnamed.ActivityStackManager;
import unnamed.AppShellInitializer;
import unnamed.DebugConfig;
import unnamed.LogUtils;
import unnamed.ModuleManager;
import unnamed.ServiceManager;

/**
 * The application: sets the context holders, starts the cloud SDK and Firebase (its settings in
 * the resources), registers every service, route target, event subscriber and start-up step of the
 * module table (assets module_config.json), runs the start-up steps and starts push (its token).
 */
public class SmartApplication extends Application {
    private static final String TAG = "SmartApplication";
    private static final String MODULE_CONFIG = "module_config.json";

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceManager.init(this);
        DebugConfig.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // Clearing first makes the stack start empty before it begins tracking activities.
        ActivityStackManager.getInstance().clear();
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        TuyaHomeSdk.init(this);
        FirebaseApp.initializeApp(this);
        register(readModuleConfig());
        AppShellInitializer.initialize();
        PushService pushService = (PushService) ServiceManager.getInstance().getService(PushService.class.getName());
        if (pushService != null) {
            pushService.initPush();
        }
    }

    private ModuleConfigModel readModuleConfig() {
        try (InputStream in = getAssets().open(MODULE_CONFIG)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; a read of 0 would also end the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole file is buffered and decoded as UTF-8 before parsing; fastjson maps its
            // keys onto ModuleConfigModel's fields.
            return JSON.parseObject(out.toString("UTF-8"), ModuleConfigModel.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + MODULE_CONFIG, e);
        }
    }

    private void register(ModuleConfigModel config) {
        // Clearing first means a second registration replaces the module and event tables instead
        // of adding to them; the service map is not cleared here.
        ModuleManager.getInstance().clear();
        if (config.serviceMap != null) {
            for (Map.Entry<String, String> entry : config.serviceMap.entrySet()) {
                ServiceManager.getInstance().registerService(entry.getKey(), entry.getValue());
            }
        }
        if (config.moduleMap != null) {
            for (Map.Entry<String, List<String>> entry : config.moduleMap.entrySet()) {
                ModuleManager.getInstance().registerModule(entry.getKey(), entry.getValue());
            }
        }
        if (config.eventMap != null) {
            for (Map.Entry<String, List<EventModule>> entry : config.eventMap.entrySet()) {
                ModuleManager.getInstance().registerEvent(entry.getKey(), entry.getValue());
            }
        }
        AppShellInitializer.setPipeLine(config.pipeLine, config.pipeLindDeps);
        LogUtils.i(TAG, "module table registered");
    }
}
