package com.tuya.smart.stat;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.AppContextProvider;
import unnamed.StatInitializer;
import unnamed.StatManager;

/**
 * Start-up step that initializes statistics.
 */
public class StatPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        reportStat();
    }

    private void reportStat() {
        // When the config disables stats, neither initializer runs.
        if (AppContextProvider.getConfig().isStatEnabled()) {
            StatManager.getInstance().init(AppContextProvider.getApplication());
            StatInitializer.init(AppContextProvider.getApplication());
        }
    }
}
