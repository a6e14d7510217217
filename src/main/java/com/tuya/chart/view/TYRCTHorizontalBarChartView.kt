/*
 * A horizontal bar chart view that hands incoming data groups and bar group spacing to a
 * BarChartPresenter built around the base class's mView chart.
 */
package com.tuya.chart.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.HorizontalBarChart
import unnamed.BarChartPresenter
import unnamed.BarGroupSpace
import unnamed.ChartDataSet

class TYRCTHorizontalBarChartView : TYRCTBaseChartView<HorizontalBarChart> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * This initializer runs after the base constructors, so it sees mView as they left it, and
     * setData passes mView again on every call.
     */
    private val presenter: BarChartPresenter? = BarChartPresenter(mView)

    fun setData(dataLines: List<List<ChartDataSet>>) {
        presenter!!.setData(dataLines, mView)
    }

    fun setBarGroupSpace(barGroupSpace: BarGroupSpace) {
        presenter!!.setBarGroupSpace(barGroupSpace)
    }
}
