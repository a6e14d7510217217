// Stand-in for MPAndroidChart's Chart (com.github.mikephil:MPAndroidChart, not served): the chart
// view base holding its data and its marker.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.IMarker;

public abstract class Chart<T> extends ViewGroup {
    private T mData;
    private IMarker mMarker;

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
