// Stand-in for MPAndroidChart's Highlight (com.github.mikephil:MPAndroidChart, not served): a
// highlighted value of a chart.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
