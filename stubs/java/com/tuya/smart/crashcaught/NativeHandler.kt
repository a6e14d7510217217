// Stand-in for the native crash and ANR catcher (its JNI library): no native crash or ANR signal
// reaches the JVM here, so it only keeps the callbacks it is given.
package com.tuya.smart.crashcaught

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

class NativeHandler {
    companion object {
        private val nativeCallbacks = CopyOnWriteArrayList<ICrashCallback>()
        private val anrCallbacks = CopyOnWriteArrayList<ICrashCallback>()

        fun initialize(application: Application, appId: String, appVersion: String, logDir: String,
                       nativeCaught: Boolean, anrCaught: Boolean): Boolean = true

        fun registerNativeCrashCallback(callback: ICrashCallback) {
            nativeCallbacks.addIfAbsent(callback)
        }

        fun unRegisterNativeCrashCallback(callback: ICrashCallback) {
            nativeCallbacks.remove(callback)
        }

        fun registerAnrCallback(callback: ICrashCallback) {
            anrCallbacks.addIfAbsent(callback)
        }

        fun unRegisterAnrCallback(callback: ICrashCallback) {
            anrCallbacks.remove(callback)
        }
    }
}
