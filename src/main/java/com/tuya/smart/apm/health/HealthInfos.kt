package com.tuya.smart.apm.health

/**
 * A page's start-up measure: of an activity (true) or of a fragment.
 */
open class HealthPageStartupInfo(val isActivity: Boolean)

class HealthAppStartupInfo

class HealthPagePerformanceInfo

class HealthMethodCostInfo
