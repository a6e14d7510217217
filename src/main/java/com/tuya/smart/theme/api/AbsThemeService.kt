/*
 * Service contract for registering theme callbacks, either global or per activity code, and for
 * reading back what has been registered.
 */
package com.tuya.smart.theme.api

import unnamed.BaseService

abstract class AbsThemeService : BaseService() {

    abstract fun registerThemeCallback(callback: ThemeCallback);

    abstract fun getThemeCallbacks(): ArrayList<ThemeCallback>;

    abstract fun registerActivityThemeCallback(acCode: String, callback: ActivityThemeCallback);

    abstract fun getActivityThemeCallbacks(): Map<String, ActivityThemeCallback>;
}
