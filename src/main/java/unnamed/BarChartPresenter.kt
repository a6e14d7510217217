package unnamed

import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

/**
 * Turns the series JS gives into the bar chart's data: the series of all groups become the chart's
 * data sets, each value a bar at its index; with a group spacing set, the sets stand side by side.
 */
class BarChartPresenter(private val chart: HorizontalBarChart?) {
    private var groupSpace: BarGroupSpace? = null

    fun setData(dataLines: List<List<ChartDataSet>>, chart: HorizontalBarChart?) {
        val dataSets = dataLines.flatten().map { set ->
            BarDataSet(set.values.mapIndexed { index, value -> BarEntry(index.toFloat(), value) }, set.label)
                .apply { color = set.color }
        }
        val data = BarData(dataSets)
        groupSpace?.let {
            data.barWidth = it.barWidth
            if (dataSets.size > 1) data.groupBars(it.fromX, it.groupSpace, it.barSpace)
        }
        chart?.data = data
        chart?.invalidate()
    }

    fun setBarGroupSpace(barGroupSpace: BarGroupSpace) {
        groupSpace = barGroupSpace
        chart?.data?.let { data ->
            data.barWidth = barGroupSpace.barWidth
            if (data.dataSets.size > 1) data.groupBars(barGroupSpace.fromX, barGroupSpace.groupSpace, barGroupSpace.barSpace)
            chart.invalidate()
        }
    }
}
