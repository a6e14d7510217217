/*
 * Startup pipeline step that, only when the launcher application agent reports stats as enabled,
 * initializes StatManager and then StatInitializer with the application.
 */
package com.tuya.smart.stat;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.ServiceManager;
import unnamed.StatInitializer;
import unnamed.StatManager;

public class StatPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        reportStat();
    }

    private void reportStat() {
        if (ServiceManager.getLauncherApplicationAgent().isStatEnabled()) {
            StatManager.getInstance().init(ServiceManager.getApplication());
            StatInitializer.init(ServiceManager.getApplication());
        }
    }
}
