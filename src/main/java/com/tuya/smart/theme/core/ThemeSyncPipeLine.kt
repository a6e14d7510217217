/*
 * Startup pipeline step that initializes theming with the launcher's application. It then runs the
 * theme debug service's check, but only if that service is registered.
 */
package com.tuya.smart.theme.core

import com.tuya.smart.api.start.AbstractPipeLineRunnable
import com.tuya.smart.api.start.LauncherApplicationAgent
import com.tuya.smart.debug.theme.api.AbsThemeDebugService
import unnamed.ServiceManager
import unnamed.ThemeInitHelper

class ThemeSyncPipeLine : AbstractPipeLineRunnable() {

    override fun run() {
        val launcherApplicationAgent: LauncherApplicationAgent = ServiceManager.getLauncherApplicationAgent();
        val application = launcherApplicationAgent.getApplication();
        ThemeInitHelper.initialize(application);
        // The nullable cast plus the safe call skip the debug check when no service is registered
        // under this class name.
        val service = ServiceManager.getInstance().getService(AbsThemeDebugService::class.java.name) as AbsThemeDebugService?;
        service?.checkDebug();
    }


}
