// Stand-in for MPAndroidChart's BarData (com.github.mikephil:MPAndroidChart, not served): the data
// sets of a bar chart, their bar width, and the placing of the sets side by side in groups.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    private final List<BarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(List<BarDataSet> dataSets) {
        mDataSets = dataSets;
    }

    public List<BarDataSet> getDataSets() {
        return mDataSets;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * The i-th entries of all sets form group i: the group starts at fromX + i * group width, and
     * the sets' bars follow each other in it, barSpace apart, groupSpace after the group.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
        for (int set = 0; set < mDataSets.size(); set++) {
            List<BarEntry> entries = mDataSets.get(set).getValues();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2f
                        + set * (mBarWidth + barSpace) + (mBarWidth + barSpace) / 2f);
            }
        }
    }
}
