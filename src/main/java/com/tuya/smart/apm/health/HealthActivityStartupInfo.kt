package com.tuya.smart.apm.health

/**
 * Generated equals covers only these fields, not state held by HealthPageStartupInfo.
 */
data class HealthActivityStartupInfo(
    // 采集时间
    val time: Long,

    // 页面打开耗时
    val totalCost: Long,

    // 暂停上一个页面耗时
    val pauseCost: Long,

    // Activity 耗时
    val launchCost: Long,

    // Activity 渲染耗时
    val renderCost: Long,

    // 其他耗时
    val otherCost: Long,

    val previousActivity: String,
    val currentActivity: String
): HealthPageStartupInfo(true)
