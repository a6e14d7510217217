/*
 * Builds every view manager of TYRCTChartPackage in a Robolectric app and indexes them by their
 * React name. It then creates a horizontal bar chart from a props map shaped like the one JS
 * sends, and checks the bar data it parsed. Next a marker view is created by its own manager and
 * added to the chart through the chart's manager. The marker's drawing offset is checked only
 * after the chart has been given a laid-out size.
 */
package com.tuya.chart;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewManager;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.MPPointF;
import com.tuya.chart.mark.TYRCTChartMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The chart views as React Native builds them from the package: created by name, props set the
 * way JS sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartViewsTest {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void barChartTakesGroupedDataAndAMarkerClampedToIt() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ThemedReactContext context = new ThemedReactContext(reactContext, reactContext);
        Map<String, ViewManager> managers = new HashMap<>();
        // The names each manager reports are the keys that the lookups below use, for example
        // "TYRCTHorizontalBarChartView".
        for (ViewManager manager : new TYRCTChartPackage().createViewManagers(reactContext)) {
            managers.put(manager.getName(), manager);
        }

        // The outer list holds a nested array of two label/color/values maps and one bare map
        // without a colour. The chart ends up with three data sets and "h" at index 1, so each of
        // these maps becomes one set, in order.
        JavaOnlyArray data = JavaOnlyArray.of(
                JavaOnlyArray.of(JavaOnlyMap.of("label", "kWh", "color", 0xFF00FF00, "values", JavaOnlyArray.of(1.5, 2.0)),
                        JavaOnlyMap.of("label", "h", "color", 0xFF0000FF, "values", JavaOnlyArray.of(3.0, 4.0))),
                JavaOnlyMap.of("label", "avg", "values", JavaOnlyArray.of(2.5)));
        ViewGroupManager chartManager = (ViewGroupManager) managers.get("TYRCTHorizontalBarChartView");
        // Passing the props as a ReactStylesDiffMap applies them while the view is created. The
        // group map carries the spacing and the 0.25 bar width that are asserted below.
        android.view.ViewGroup chartView = (android.view.ViewGroup) chartManager.createView(1, context,
                new ReactStylesDiffMap(JavaOnlyMap.of("group", JavaOnlyMap.of("groupSpace", 0.2, "barSpace", 0.1, "barWidth", 0.25),
                        "data", data)), null, null);

        // The manager's view is a container, and the chart is its first child.
        HorizontalBarChart chart = (HorizontalBarChart) chartView.getChildAt(0);
        BarData barData = chart.getData();
        List<?> sets = barData.getDataSets();
        assertEquals(3, sets.size());
        assertEquals("h", barData.getDataSets().get(1).getLabel());
        assertEquals(0xFF0000FF, barData.getDataSets().get(1).getColor());
        assertEquals(4.0f, barData.getDataSets().get(1).getValues().get(1).getY(), 0f);
        // barWidth from the group props reaches BarData unchanged.
        assertEquals(0.25f, barData.getBarWidth(), 0f);

        TYRCTChartMarker marker = (TYRCTChartMarker) managers.get("TYRCTChartMarker").createView(2, context,
                new ReactStylesDiffMap(JavaOnlyMap.of("offset", JavaOnlyMap.of("X", -30.0, "y", 5.0))), null, null);
        // The marker is added through the chart manager rather than the ViewGroup, so that the
        // manager can set it as the chart's marker.
        chartManager.addView(chartView, marker, 0);
        assertSame(marker, chart.getMarker());

        // The marker has no bounds to clamp against until the chart has a size; here it is 400 by
        // 300.
        chart.layout(0, 0, 400, 300);
        // Worked case: the point x is 10 and the offset is -30, giving -20, which is left of the
        // chart's 0 edge. The x offset becomes -10, so the marker starts at 0. At x 100 the result
        // is 70, which fits, so -30 is kept.
        MPPointF offset = marker.getOffsetForDrawingAtPoint(10f, 10f);
        // -30 would put the marker left of the chart, so it is moved to the chart's edge.
        assertEquals(-10f, offset.x, 0f);
        assertEquals(5f, offset.y, 0f);
        // the clamp holds for that point only: further right the marker keeps its own offset
        assertEquals(-30f, marker.getOffsetForDrawingAtPoint(100f, 10f).x, 0f);
    }
}
