package com.tuya.chart.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.github.mikephil.charting.charts.Chart
import com.tuya.chart.mark.TYRCTChartMarker
import java.lang.reflect.ParameterizedType

/**
 * Hosts one chart of the type its subclass names (built here, filling this view). A marker given
 * as a child becomes the chart's marker instead of a child.
 */
abstract class TYRCTBaseChartView<T : Chart<*>> : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @Suppress("UNCHECKED_CAST")
    protected val mView: T = ((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>)
        .getConstructor(Context::class.java).newInstance(context)

    init {
        addView(mView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun addView(child: View, index: Int) {
        if (child is TYRCTChartMarker) {
            child.setChartView(mView)
            mView.marker = child
        } else {
            super.addView(child, index)
        }
    }
}
