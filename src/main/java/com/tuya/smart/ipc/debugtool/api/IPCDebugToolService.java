/*
 * Abstract service holding two boolean switches, a debug flag and a use-device-time-zone flag,
 * each with a setter and a getter.
 */
package com.tuya.smart.ipc.debugtool.api;

import unnamed.BaseService;

public abstract class IPCDebugToolService extends BaseService {

    public abstract void setDebug(boolean debug);

    public abstract boolean isDebug();

    /**
     * 是否使用设备时区
     */
    public abstract void setUseDevTimeZone(boolean value);

    /**
     * 是否使用设备时区
     */
    public abstract boolean isUseDevTimeZone();
}
