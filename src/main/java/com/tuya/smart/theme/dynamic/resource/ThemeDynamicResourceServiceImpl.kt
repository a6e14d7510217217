/*
 * Loads a theme config from a possibly null URL, then reloads the resource cache so that it
 * rebuilds after the load returns.
 */
package com.tuya.smart.theme.dynamic.resource

import com.tuya.smart.theme.dynamic.resource.api.AbsThemeDynamicResourceService
import unnamed.ThemeConfigLoader
import unnamed.ThemeResourceCache

class ThemeDynamicResourceServiceImpl:AbsThemeDynamicResourceService() {
    override fun loadThemeConfig(url: String?,count:Boolean) {
        ThemeConfigLoader.load(url, count)
        ThemeResourceCache.reload()
    }
}
