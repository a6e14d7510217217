/*
 * Supplies a generic factory that returns a new, empty LimitSizeMutableList for any element type.
 */
package com.tuya.smart.apm.util

fun <T> limitSizeMutableListOf(): LimitSizeMutableList<T> {
    return LimitSizeMutableList()
}
