/*
 * Holds the shared metadata of a health report: task, case, operator, operation and upload times,
 * OS, platform and app details.
 */
package com.tuya.smart.apm.health

data class BaseInfo(
    var taskId: String,         // 业务层
    var caseName: String,       // 业务层
    var operator: String,       // 业务层

    val operateTime: Long,      // 业务层
    var uploadTime: Long,

    val os: String,
    val osSystem: String,
    val platform: String,

    val appName: String,
    val appVersion: String
)
