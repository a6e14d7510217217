/*
 * A React view group that also serves as an MPAndroidChart marker. refreshContent measures and
 * lays out its children at their natural size, and draw then paints it at the highlighted point.
 * The drawn position is shifted by the offset from setOffset, then clamped by
 * getOffsetForDrawingAtPoint to the edges of the chart passed to setChartView, which is held
 * weakly.
 */
package com.tuya.chart.mark

import android.content.Context
import android.graphics.Canvas
import android.view.View
import com.facebook.react.views.view.ReactViewGroup
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.lang.ref.WeakReference

class TYRCTChartMarker(context: Context) : ReactViewGroup(context), IMarker {
    private var mOffset: MPPointF = MPPointF()
    /**
     * Held weakly so the marker does not keep the chart alive; once it is cleared, only the left
     * and top edges are clamped.
     */
    private var mWeakChart: WeakReference<Chart<*>>? = null

    // lay out children against this view's current bounds
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    fun setOffset(x: Float, y: Float) {
        mOffset.x = x
        mOffset.y = y
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        // A copy, so clamping never changes the stored offset. For example, with chart width 300,
        // posX 280, marker width 50 and offset 0, the right edge reaches 330, which exceeds 300,
        // so x becomes -30 and the marker ends at the chart's right edge.
        val offset = MPPointF().apply { x = getOffset().x; y = getOffset().y }
        val chart = getChartView()

        val width = width.toFloat()
        val height = height.toFloat()

        if (posX + offset.x < 0) {
            offset.x = -posX
        } else if (chart != null && posX + width + offset.x > chart.width) {
            offset.x = chart.width - posX - width
        }

        if (posY + offset.y < 0) {
            offset.y = -posY
        } else if (chart != null && posY + height + offset.y > chart.height) {
            offset.y = chart.height - posY - height
        }
        return offset
    }

    override fun getOffset(): MPPointF {
        return mOffset
    }

    fun setChartView(chart: Chart<*>) {
        mWeakChart = WeakReference(chart)
    }

    fun getChartView(): Chart<*>? {
        return mWeakChart?.get()
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // Unspecified specs let the children take their content size, and laying out at the origin
        // sets width and height before getOffsetForDrawingAtPoint reads them; the entry and
        // highlight are not used.
        measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, measuredWidth, measuredHeight)
    }

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        // Restoring to this count undoes the translate, so later chart drawing is unaffected.
        val saveId = canvas!!.save()
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y)
        draw(canvas)
        canvas.restoreToCount(saveId)
    }
}
