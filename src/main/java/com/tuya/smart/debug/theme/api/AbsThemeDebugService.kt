/*
 * Base service that requires subclasses to implement a checkDebug routine.
 */
package com.tuya.smart.debug.theme.api

import unnamed.BaseService

abstract class AbsThemeDebugService : BaseService() {
    abstract fun checkDebug()
}
