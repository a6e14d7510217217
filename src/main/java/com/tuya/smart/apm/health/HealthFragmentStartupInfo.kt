/*
 * Records one fragment page-open measurement with create, render and total costs. It passes false
 * to HealthPageStartupInfo, where the activity variant passes true.
 */
package com.tuya.smart.apm.health

data class HealthFragmentStartupInfo(
    // 采集时间
    val time: Long,

    // Fragment 创建耗时
    val createCost: Long,

    // Fragment 渲染耗时
    val renderCost: Long,

    // 页面打开耗时
    val totalCost: Long,

    val currentFragment: String,
    val fragmentTag: String?,

    val attachedActivity: String?
): HealthPageStartupInfo(false)
