/*
 * Exposes app startup callback registration, removal, clearing and lookup as static methods
 * callable from Java; each call only forwards to air.a.a().
 */
package com.tuya.smart.apm.app

import unnamed.air

// kotlin object 单例类作为 java 静态工具类 (仅可用于提供静态方法)
//@JvmStatic 标注静态方法
object AppStartupMonitorManager {
    @JvmStatic
    fun registerAppStartupInfoCallback(callback: IAppStartupCallback) {
        air.a.a().a(callback)
    }

    @JvmStatic
    fun unRegisterAppStartupInfoCallback(callback: IAppStartupCallback) {
        air.a.a().b(callback)
    }

    @JvmStatic
    fun clearAppStartupInfoCallback() {
        air.a.a().b()
    }

    @JvmStatic
    fun getAppStartupInfo(): AppStartupInfo? {
        // The result is nullable, so callers must handle the case where no startup info is
        // returned.
        return air.a.a().c()
    }
}
