/*
 * Exercises the views behind the scene condition editor in two ways. One is through
 * ConditionValueOperatorActivity, opened by the scene editor's launcher, where the data point
 * decides which views go into the operator, value and display frames. The other uses the
 * IValueView, IDisplayView and IOperatorView interfaces directly, wiring them together as that
 * screen does. Results are read from the views' inner TextViews. Inner SeekBar and NumberPicker
 * wheels are driven in code, with their change listeners fired by hand where a user gesture would
 * fire them.
 */
package com.tuya.smart.uispecs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.iview.IDisplayView;
import com.tuya.smart.uispecs.component.iview.IOperatorView;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iviewImpl.DisplayDataView;
import com.tuya.smart.uispecs.component.iviewImpl.DragSeekBar;
import com.tuya.smart.uispecs.component.iviewImpl.SingleChooseBar;
import com.tuya.smart.uispecs.component.iviewImpl.TimeNumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SceneEditLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The value, display and operator views the scene condition editor builds: rendered in that screen
 * as the scene editor opens it, and used through their interfaces as that screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionValueViewsTest {
    /**
     * A new resumed activity for each test, used only as the context for views built directly.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat theme is set before any test builds a view with this context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
    }

    /**
     * Opens the condition screen the way the scene editor does: the launcher starts an activity
     * from sceneEdit, Robolectric hands back the recorded intent, and the target screen is built
     * and set up with it.
     */
    private static ConditionValueOperatorActivity conditionScreen(String devId, String dpId) {
        Activity sceneEdit = Robolectric.buildActivity(Activity.class).setup().get();
        SceneEditLauncher.getInstance().openDpCondition(sceneEdit, devId, dpId, -1);
        // Returns null if the launcher started nothing, which would fail the build below.
        Intent intent = shadowOf(sceneEdit).getNextStartedActivity();
        return Robolectric.buildActivity(ConditionValueOperatorActivity.class, intent).setup().get();
    }

    private static View child(Activity activity, int id) {
        // Each frame holds its view as child 0; the cast assumes the id names a FrameLayout.
        return ((FrameLayout) activity.findViewById(id)).getChildAt(0);
    }

    @Test
    public void conditionScreenRendersTheViewsOfItsDataPoint() {
        ConditionValueOperatorActivity temperature = conditionScreen("dev-sensor", "1");
        assertTrue(child(temperature, com.tuya.smart.scene.R.id.fl_operators) instanceof SingleChooseBar);
        DragSeekBar bar = (DragSeekBar) child(temperature, com.tuya.smart.scene.R.id.fl_valueView);
        DisplayDataView display = (DisplayDataView) child(temperature, com.tuya.smart.scene.R.id.fl_displayData);
        // The display starts at the lower end of the range and the right label shows the upper
        // end, both with one decimal and the unit.
        assertEquals("-20.0°C", ((TextView) display.findViewById(R.id.tv_display)).getText().toString());
        assertEquals("60.0°C", ((TextView) bar.findViewById(R.id.tv_num_right)).getText().toString());
        ((SeekBar) bar.findViewById(R.id.seek_num)).setProgress(245);
        // A progress of 245 is expected to read 24.5°C in the display, so the screen keeps the
        // display in step with the bar.
        assertEquals("24.5°C", ((TextView) display.findViewById(R.id.tv_display)).getText().toString());

        // A different data point gets a time picker instead, so the kind of value view follows the
        // data point.
        ConditionValueOperatorActivity countdown = conditionScreen("dev-switch", "9");
        assertTrue(child(countdown, com.tuya.smart.scene.R.id.fl_valueView) instanceof TimeNumberPicker);
    }

    @Test
    public void seekBarValueIsFormattedMirroredAndSnappedToTheStep() {
        DragSeekBar bar = new DragSeekBar(activity);
        // The formatter applies to the end labels and to getFormatString alike.
        bar.setFormatter(value -> value + " lx");
        IValueView valueView = bar;
        valueView.setStep(5);
        valueView.setMinValue(10);
        valueView.setMaxValue(100);
        valueView.setCurrentValue(40);
        assertEquals("10 lx", ((TextView) bar.findViewById(R.id.tv_num_left)).getText().toString());
        assertEquals("100 lx", ((TextView) bar.findViewById(R.id.tv_num_right)).getText().toString());
        assertEquals("40 lx", valueView.getFormatString());

        DisplayDataView display = new DisplayDataView(activity);
        IDisplayView displayView = display;
        List<String> shown = new ArrayList<>();
        // The same wiring the condition screen uses: each change copies the bar's formatted value
        // into the display, and shown records what the display then reports.
        valueView.setOnChangeListener(value -> {
            displayView.setCurrentValue(valueView.getFormatString());
            shown.add(displayView.getFormatString());
        });
        SeekBar seekBar = bar.findViewById(R.id.seek_num);
        // Only the bar's inner SeekBar is moved, so the snapping happens inside the bar's own
        // change handling.
        seekBar.setProgress(43);
        // 43 lies between steps from 10, so the bar settles on 45.
        assertEquals(45, valueView.getCurrentValue());
        // Only the last recorded value is checked, so calls made before the bar snapped are not
        // asserted.
        assertEquals("45 lx", shown.get(shown.size() - 1));
        assertEquals("45 lx", ((TextView) display.findViewById(R.id.tv_display)).getText().toString());
    }

    @Test
    public void displayViewTapsReachTheListener() {
        DisplayDataView display = new DisplayDataView(activity);
        List<String> taps = new ArrayList<>();
        display.setOnLRClickListener(new IDisplayView.OnLRClickListener() {
            @Override
            public void onLeftClick() {
                taps.add("left");
            }

            @Override
            public void onRightClick() {
                taps.add("right");
            }
        });
        // Right is tapped first, so the order in taps shows that each side reports through its own
        // callback.
        display.findViewById(R.id.rl_right).performClick();
        display.findViewById(R.id.rl_left).performClick();
        assertEquals(Arrays.asList("right", "left"), taps);
    }

    @Test
    public void timePickerCapsMinutesAndSecondsAtTheMaximumHour() {
        TimeNumberPicker picker = new TimeNumberPicker(activity);
        IValueView valueView = picker;
        // The maximum 2:15:30 is 8130 seconds; the current value 1:10:05 is 4205 seconds and must
        // come back unchanged.
        valueView.setMaxValue(2 * 3600 + 15 * 60 + 30);
        valueView.setMinValue(0);
        valueView.setCurrentValue(3600 + 10 * 60 + 5);
        assertEquals(3600 + 10 * 60 + 5, valueView.getCurrentValue());

        NumberPicker hour = picker.findViewById(R.id.np_hour);
        NumberPicker minute = picker.findViewById(R.id.np_minute);
        NumberPicker second = picker.findViewById(R.id.np_second);
        // The hour wheel tops out at 8130 / 3600 = 2; minutes stay open at 59 while the hour is
        // below that.
        assertEquals(2, hour.getMaxValue());
        assertEquals(59, minute.getMaxValue());

        // The user turns the hour wheel to its top: minutes are capped at 15, seconds not yet.
        hour.setValue(2);
        // The wheel's own listener is called with the old and new value after setValue, as a
        // user's turn would call it.
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 1, 2);
        assertEquals(15, minute.getMaxValue());
        assertEquals(59, second.getMaxValue());
        // Then the minute wheel to 15: seconds are capped at 30.
        minute.setValue(15);
        shadowOf(minute).getOnValueChangeListener().onValueChange(minute, 14, 15);
        assertEquals(30, second.getMaxValue());
        // Back below the top hour, both open up again.
        hour.setValue(1);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 2, 1);
        assertEquals(59, minute.getMaxValue());
        assertEquals(59, second.getMaxValue());
        // Opened at the top hour, minutes are capped at once.
        valueView.setCurrentValue(2 * 3600 + 5 * 60);
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 1080, 600);
        assertEquals(15, minute.getMaxValue());
        assertEquals(59, second.getMaxValue());

        // HM mode hides the whole seconds row.
        picker.setTimeType(TimeNumberPicker.HM);
        assertEquals(View.GONE, picker.findViewById(R.id.rl_second).getVisibility());
    }

    @Test
    public void operatorBarReportsTheTappedOperator() {
        SingleChooseBar bar = new SingleChooseBar(activity);
        IOperatorView operatorView = bar;
        List<Integer> selected = new ArrayList<>();
        // Receives the position of each tapped operator.
        operatorView.setOnSelectListener(selected::add);
        operatorView.setOperators(Arrays.asList("<", "=", ">"));
        // Position 0 is preset, so the tap on tv_2 is a change to 1 and is reported.
        operatorView.setCurrentPosition(0);

        TextView second = bar.findViewById(R.id.tv_2);
        assertEquals("=", second.getText().toString());
        second.performClick();
        assertEquals(Arrays.asList(1), selected);
        assertEquals(1, operatorView.getCurrentPosition());

        // With two operators the third slot is hidden, not removed.
        operatorView.setOperators(Arrays.asList("<", ">"));
        assertEquals(View.GONE, bar.findViewById(R.id.tv_3).getVisibility());
    }
}
