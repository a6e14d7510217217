/*
 * Singleton default uncaught-exception handler. initialize records the log directory and a pid,
 * process and app header, then installs this handler in place of the current default one. On a
 * crash, uncaughtException builds a stack-trace report, adds logcat if enabled, and writes it as a
 * tombstone file. It then calls each registered callback with the file path or the write error,
 * and finally passes the exception on to the earlier handler. Callbacks are kept in a
 * copy-on-write list, so registering or removing one during a dispatch does not disturb the loop.
 */
package unnamed

import android.app.Application
import com.tuya.smart.crashcaught.ICrashCallback
import com.tuya.smart.crashcaught.TuyaCrash
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Catches the uncaught Java exceptions of the process: writes a report to the log directory, hands
 * it to the callbacks, then to the handler that was there before.
 */
class JavaCrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private val callbacks = CopyOnWriteArrayList<ICrashCallback>()
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var header = ""
    private var logDir = ""

    fun initialize(application: Application, pid: Int, processName: String, appId: String, appVersion: String,
                   logDir: String, debug: Boolean) {
        this.logDir = logDir
        header = "pid: $pid\nprocess: $processName\napp: $appId $appVersion\n"
        // Captured before the replacement so that each crash still reaches the handler that was
        // installed earlier.
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        CrashLogger.INSTANCE.d("java crash handler on, debug=$debug")
    }

    fun registerCallback(callback: ICrashCallback) {
        // addIfAbsent keeps a callback from being notified twice for one crash.
        callbacks.addIfAbsent(callback)
    }

    fun unRegisterCallback(callback: ICrashCallback) {
        callbacks.remove(callback)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val stack = StringWriter()
        throwable.printStackTrace(PrintWriter(stack))
        var report = "java stacktrace:\n$stack"
        if (TuyaCrash.appendLogcat) {
            report += "\n\nlogcat:\n" + Utils.readLogcat()
        }
        var path: String? = null
        var emergency: String? = null
        try {
            // The timestamp keeps crash files apart. If the directory is missing or not writable,
            // writeText throws, path stays null, and the error text is passed to the callbacks as
            // emergency.
            val file = File(logDir, "tombstone_" + System.currentTimeMillis() + "_java.log")
            file.writeText(header + "thread: " + thread.name + "\nforeground: "
                    + AppLifecycleMonitor.INSTANCE.isForeground() + "\n\n" + report)
            path = file.absolutePath
        } catch (e: Exception) {
            emergency = e.toString()
        }
        for (callback in callbacks) {
            // Each callback is wrapped so that one failing neither stops the others nor the
            // hand-off to the earlier handler.
            try {
                callback.onResult(path, emergency, report)
            } catch (e: Throwable) {
                CrashLogger.INSTANCE.e("crash callback failed: $e")
            }
        }
        // With no earlier handler, nothing more happens here after the callbacks.
        previous?.uncaughtException(thread, throwable)
    }

    companion object {
        private val instance = JavaCrashHandler()

        fun getInstance(): JavaCrashHandler = instance
    }
}
