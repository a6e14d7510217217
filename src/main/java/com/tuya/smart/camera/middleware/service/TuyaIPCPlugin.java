/*
 * Registered as a component service that lazily hands out one shared core instance; init and
 * dependencies do nothing, so the first getIPCInstance call is what creates it.
 */
package com.tuya.smart.camera.middleware.service;

import android.app.Application;

import com.tuya.sdk.core.AbstractComponentService;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCPlugin;
import com.tuya.smart.components.annotation.TuyaComponentsService;

@TuyaComponentsService
public class TuyaIPCPlugin extends AbstractComponentService implements ITuyaIPCPlugin {

    /**
     * Volatile so that a thread skipping the lock in getIPCInstance still sees a fully built
     * instance; the second null check inside the lock keeps racing threads from creating two.
     */
    public static volatile ITuyaIPCCore tuyaIPC;
    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public ITuyaIPCCore getIPCInstance() {
        if (tuyaIPC == null) {
            synchronized (ITuyaIPCCore.class) {
                if (tuyaIPC == null) {
                    tuyaIPC = new TuyaIPCCore();
                }
            }
        }
        return tuyaIPC;
    }
}
