// Stand-in for MPAndroidChart's HorizontalBarChart (com.github.mikephil:MPAndroidChart, not
// served): a chart of BarData.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;

public class HorizontalBarChart extends Chart<BarData> {

    public HorizontalBarChart(Context context) {
        super(context);
    }
}
