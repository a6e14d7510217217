/*
 * Startup pipeline step that initializes Fresco with the application context and an image pipeline
 * configuration built from the shared network OkHttp client.
 */
package com.tuya.smart.rnplugin.rnpluginapi;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

import unnamed.FrescoConfigFactory;
import unnamed.ServiceManager;

public class FrescoInitPipleLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        Fresco.initialize(ServiceManager.getAppContext().getApplicationContext(),
                FrescoConfigFactory.create(ServiceManager.getAppContext().getApplicationContext(), TuyaSmartNetWork.getOkHttpClient()).build());
    }
}
