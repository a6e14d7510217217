/*
 * Service contract for loading a theme config from an optional URL.
 */
package com.tuya.smart.theme.dynamic.resource.api

import unnamed.BaseService

abstract class AbsThemeDynamicResourceService:BaseService() {

    abstract fun loadThemeConfig(url: String?,count:Boolean);

}
