/*
 * Contract for initialising security with a Context and then running a timed check over a
 * device-id map.
 */
package com.tuya.smart.homepage.security.api

import android.content.Context

interface SecurityApi {

    fun initSecurity(context: Context)

    fun checkSecurity(timeout: Long, deviceIdsMap: Map<String, Any>,): Boolean

}
