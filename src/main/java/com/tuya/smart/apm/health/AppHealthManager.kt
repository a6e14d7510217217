/*
 * Exposes health monitoring as static methods callable from Java: init, start, the running check,
 * drop and upload each only forward to ait.a.a().
 */
package com.tuya.smart.apm.health

import android.content.Context

import unnamed.ait

// kotlin object 单例类作为 java 静态工具类 (仅可用于提供静态方法)
//@JvmStatic 标注静态方法
object AppHealthManager {
    @JvmStatic
    fun init(context: Context) {
        ait.a.a().a(context)
    }

    @JvmStatic
    fun start(context: Context) {
        ait.a.a().b(context)
    }

    @JvmStatic
    fun isRunning(): Boolean {
        return ait.a.a().a()
    }

    @JvmStatic
    fun drop() {
        ait.a.a().b()
    }

    @JvmStatic
    @JvmOverloads
    fun upload(caseName: String = "", operator: String = "") {
        ait.a.a().a(caseName, operator)
    }
}
