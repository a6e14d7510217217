/*
 * Exposes the chart library to React Native as views only: no native modules, and two view
 * managers, one for the horizontal bar chart and one for the marker view that can sit inside it.
 */
package com.tuya.chart

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.tuya.chart.viewmanager.TYRCTHorizontalBarChartManager
import com.tuya.chart.viewmanager.TYRCTMarkerViewManager

/**
 * Registers the chart views with React Native.
 */
class TYRCTChartPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(TYRCTHorizontalBarChartManager(), TYRCTMarkerViewManager())
}
