// Stand-in for MPAndroidChart's MPPointF (com.github.mikephil:MPAndroidChart, not served): a
// mutable float point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;
}
