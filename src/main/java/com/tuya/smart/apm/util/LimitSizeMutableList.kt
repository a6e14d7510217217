package com.tuya.smart.apm.util

/**
 * A list that keeps its last maxSize elements: adding to a full list drops the oldest.
 */
class LimitSizeMutableList<T>(private val maxSize: Int = 50) : ArrayList<T>() {
  override fun add(element: T): Boolean {
    if (size >= maxSize) {
      removeAt(0)
    }
    return super.add(element)
  }
}
