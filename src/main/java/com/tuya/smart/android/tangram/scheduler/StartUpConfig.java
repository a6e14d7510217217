/*
 * Startup pipeline step that, only in the main process, registers a TangramConfigScheduler to
 * receive the application's activity lifecycle callbacks.
 */
package com.tuya.smart.android.tangram.scheduler;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.ServiceManager;

public class StartUpConfig extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        if( ServiceManager.getLauncherApplicationAgent().isMainProcess() ){
            ServiceManager.getApplication().registerActivityLifecycleCallbacks(new TangramConfigScheduler());
        }
    }
}
