/*
 * Finds the name of the current process and decides whether it is the app's main process.
 * getProcessName first looks the pid up in the ActivityManager list of running processes and only
 * reads /proc/<pid>/cmdline when that gives an empty name. Both lookups swallow their errors and
 * yield an empty string. isMainProcess compares the found name with the package name.
 */
@file:JvmName("ProcessUtilsKt")

package com.tuya.smart.crashcaught

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader

private fun readProcessNameFromCmdline(pid: Int): String {
    var reader: BufferedReader? = null
    var processName = ""
    try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        // /proc cmdline ends in NUL bytes, which the trim below removes. Any failure, including a null
        // line, leaves the result empty.
        processName = reader.readLine().trim { it <= ' ' }
    } catch (throwable: Throwable) {
    } finally {
        try {
            reader?.close()
        } catch (exception: Exception) {}
    }
    return processName
}

/**
 * Gives an empty string when the service or its process list is null, when no entry has this pid,
 * or when walking the list throws.
 */
private fun findRunningProcessName(context: Context, pid: Int): String {
    var processName = ""
    var processInfos: List<RunningAppProcessInfo>?
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    processInfos = manager?.runningAppProcesses ?: return processName
    return try {
        for (process in processInfos) {
            if (process.pid == pid) {
                processName = process.processName
                return processName
            }
        }
        processName
    } catch (exception: Exception) {
        processName
    }
}

fun getProcessName(context: Context): String {
    val pid = Process.myPid()
    var processName = findRunningProcessName(context, pid)
    if (TextUtils.isEmpty(processName)) {
        processName = readProcessNameFromCmdline(pid)
    }
    return processName
}

fun isMainProcess(context: Context): Boolean {
    val processName = getProcessName(context)
    val packageName = context.packageName
    // An empty name also counts as main, so when both lookups fail the process is treated as the
    // main one.
    return TextUtils.equals(processName, packageName) || TextUtils.isEmpty(processName)
}
