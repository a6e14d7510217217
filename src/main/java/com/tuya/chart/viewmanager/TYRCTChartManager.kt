package com.tuya.chart.viewmanager

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.tuya.chart.view.TYRCTBaseChartView

/**
 * View manager of a chart view: JS sets its "data" prop, and may give it a marker child.
 */
abstract class TYRCTChartManager<V : TYRCTBaseChartView<*>> : ViewGroupManager<V>() {

    @ReactProp(name = "data")
    abstract fun setData(view: V, value: ReadableArray)
}
