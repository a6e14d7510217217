package com.tuya.smart.theme.dynamic.resource.bean

/**
 * One attribute of a theme config element.
 */
data class Attribute(var name: String = "", var value: String = "")
