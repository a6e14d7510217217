/*
 * Exposes TYRCTChartMarker to React Native under that name. It copies the "offset" prop, read as
 * doubles from its "X" and "y" keys, into the marker as floats.
 */
package com.tuya.chart.viewmanager

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.tuya.chart.mark.TYRCTChartMarker

class TYRCTMarkerViewManager : ViewGroupManager<TYRCTChartMarker>() {
    override fun createViewInstance(context: ThemedReactContext): TYRCTChartMarker {
        // Each React instance gets its own marker, starting with a zero offset.
        return TYRCTChartMarker(context!!)
    }

    @ReactProp(name = "offset")
    fun setOffset(mark: TYRCTChartMarker, offsets: ReadableMap) {
        mark.setOffset(offsets.getDouble("X").toFloat(), offsets.getDouble("y").toFloat())
    }

    override fun getName(): String {
        return "TYRCTChartMarker"
    }
}
