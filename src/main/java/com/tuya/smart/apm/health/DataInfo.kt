/*
 * Bundles collected health data: an optional app startup record plus mutable lists of page
 * startup, page performance and method cost entries.
 */
package com.tuya.smart.apm.health

data class DataInfo(
    // 首次启动
    var appStart: HealthAppStartupInfo?,

    // 更新后启动动态变化
    var pageStart: MutableList<HealthPageStartupInfo>,
    // 启动后动态耗时变化
    val pagePerformance: MutableList<HealthPagePerformanceInfo>,
    // 函数耗时监控
    val method: MutableList<HealthMethodCostInfo>
)
