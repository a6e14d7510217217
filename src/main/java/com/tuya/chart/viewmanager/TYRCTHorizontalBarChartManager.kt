/*
 * Registers the horizontal bar chart with React Native and creates its views. It turns the JS data
 * and group props into lists of ChartDataSet and a BarGroupSpace, then passes them to the view.
 */
package com.tuya.chart.viewmanager

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.tuya.chart.view.TYRCTHorizontalBarChartView
import unnamed.BarGroupSpace
import unnamed.ChartDataSet

class TYRCTHorizontalBarChartManager : TYRCTChartManager<TYRCTHorizontalBarChartView>() {


    companion object {
        private var REACT_CLASS = "TYRCTHorizontalBarChartView"
    }

    override fun getName() = REACT_CLASS

    override fun createViewInstance(context: ThemedReactContext): TYRCTHorizontalBarChartView {
        return TYRCTHorizontalBarChartView(context)
    }


    override fun setData(view: TYRCTHorizontalBarChartView, value: ReadableArray) {
        val results = arrayListOf<List<ChartDataSet>>()

        // Each top-level item is either an array of maps, kept as one group, or a single map
        // wrapped as a one-item group. For example, [[a, b], c] becomes [[a, b], [c]]. Any item
        // that is not an array is read as a map.
        for (index in 0 until value.size()) {
            if (value.getType(index) == ReadableType.Array) {
                val groupValue = value.getArray(index)
                val chartDatas = arrayListOf<ChartDataSet>()
                for (groupIndex in 0 until groupValue.size()) {
                    val data = ChartDataSet(groupValue.getMap(groupIndex))
                    chartDatas.add(data)
                }
                results.add(chartDatas)
            } else {
                val data = ChartDataSet(value.getMap(index))
                results.add(listOf(data))
            }
        }
        view.setData(results)
    }

    @ReactProp(name = "group")
    fun setBarGroupSpace(view: TYRCTHorizontalBarChartView, value: ReadableMap) {
        // The whole group map is handed to BarGroupSpace, which parses it.
        view.setBarGroupSpace(BarGroupSpace(value))
    }

}
