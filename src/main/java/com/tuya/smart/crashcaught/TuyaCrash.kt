/*
 * Sets up crash capture once per process and keeps the app id, version and log directory it used.
 * init fills these fields, then between the begin and end of an init session registers the
 * lifecycle monitor, sets logging, starts the Java crash handler and starts the native handler for
 * native crashes and ANRs. ANR capture is kept only in the main process and from Lollipop on. The
 * register and unregister methods pass callbacks straight to the Java or native handler, one pair
 * per crash kind.
 */
package com.tuya.smart.crashcaught

import android.app.Application
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.File
import kotlin.jvm.JvmStatic
import unnamed.AppLifecycleMonitor
import unnamed.CrashInitSession
import unnamed.JavaCrashHandler
import unnamed.CrashLogger
import unnamed.Utils

object TuyaCrash {
    var appId: String = ""
        private set
    var appVersion: String = ""
        private set
    @JvmStatic
    var appendLogcat = false
    var logDir: String = ""
        private set
    /**
     * Guarded by the synchronized init, so parallel callers set the fields once.
     */
    private var init = false

    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun init(application: Application, config: TuyaCrashConfig = TuyaCrashConfig.Default): Boolean {
        // A later call returns true whatever the first call returned and ignores its config.
        if (init) return true
        init = true
        appId = application.packageName
        appVersion = Utils.getAppVersion(application)
        // An empty configured dir falls back to the app files dir plus "tombstones", e.g.
        // "<filesDir>/tombstones".
        logDir = if (TextUtils.isEmpty(config.logDir)) {
            application.filesDir.absolutePath + File.separator + "tombstones"
        } else {
            config.logDir
        }
        appendLogcat = config.appendLogcat
        val pid = Process.myPid()
        val processName = getProcessName(application)
        // This writes to the caller's config object, including the shared Default instance when no
        // config is passed.
        if (config.openAnrCaught && !isMainProcess(application)) {
            config.openAnrCaught = false
        }
        // Every setup step below sits between begin and end of this session on the chosen log dir.
        CrashInitSession.INSTANCE.begin(logDir)
        if (config.openJavaCrashCaught || config.openNativeCrashCaught || config.openAnrCaught) {
            AppLifecycleMonitor.INSTANCE.register(application)
        }
        CrashLogger.INSTANCE.setLogOn(config.logOn)
        if (config.openJavaCrashCaught) {
            JavaCrashHandler.Companion.getInstance().initialize(application, pid, processName, appId, appVersion, logDir, config.debug)
        }
        // The native handler starts for native crashes, or for ANRs on Lollipop and later; ANR
        // capture on older versions is dropped without error.
        val flag = if (config.openNativeCrashCaught
            || (config.openAnrCaught && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            NativeHandler.Companion.initialize(application, appId, appVersion, logDir, config.openNativeCrashCaught,
                config.openAnrCaught && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        } else {
            true
        }
        CrashInitSession.INSTANCE.end()
        // The result reflects only the native handler setup; with no native or ANR capture it is
        // true.
        return flag
    }

    @JvmStatic
    fun registerAnrCallback(callback: ICrashCallback) {
        NativeHandler.Companion.registerAnrCallback(callback)
    }

    @JvmStatic
    fun registerJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.Companion.getInstance().registerCallback(callback)
    }

    @JvmStatic
    fun registerNativeCrashCallback(callback: ICrashCallback) {
        NativeHandler.Companion.registerNativeCrashCallback(callback)
    }

    @JvmStatic
    fun unRegisterAnrCallback(callback: ICrashCallback) {
        NativeHandler.Companion.unRegisterAnrCallback(callback)
    }

    @JvmStatic
    fun unRegisterJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.Companion.getInstance().unRegisterCallback(callback)
    }

    @JvmStatic
    fun unRegisterNativeCrashCallback(callback: ICrashCallback) {
        NativeHandler.Companion.unRegisterNativeCrashCallback(callback)
    }
}
