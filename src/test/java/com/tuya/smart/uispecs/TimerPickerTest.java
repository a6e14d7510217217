/*
 * Checks SETimerPicker, the start/end period picker, in 24-hour and 12-hour modes. The period is
 * set as two HH:mm strings and the wheels are turned through turn. Every change must reach the
 * listener as a 24-hour "start-end" string, collected in changes.
 */
package com.tuya.smart.uispecs;

import android.app.Activity;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start/end period picker as the camera alarm-time screen uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerPickerTest {

    /**
     * Reports in order; tests index into it, so each turn is expected to report exactly once.
     */
    private final List<String> changes = new ArrayList<>();

    private SETimerPicker picker(Activity activity, boolean twelveHour, String start, String end) {
        // Created in code with a null attribute set.
        SETimerPicker picker = new SETimerPicker(activity, null);
        picker.setOnTimePickerChangeListener((startTime, endTime) -> changes.add(startTime + "-" + endTime));
        picker.setStartEndTime(twelveHour, start, end);
        return picker;
    }

    /**
     * setValue is followed by an explicit listener call with the old value, standing in for a
     * user's turn.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void twentyFourHourPeriodReportsEditsAndTheNextDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SETimerPicker picker = picker(activity, false, "22:00", "06:30");
        TextView day = picker.findViewById(R.id.tv_day);
        // 22:00 to 06:30 ends the following day, so the day label shows the next-day text.
        assertEquals(activity.getString(R.string.uispecs_timer_next_day), day.getText().toString());

        turn(picker.findViewById(R.id.start_hour), 5);
        assertEquals("05:00-06:30", changes.get(0));
        assertEquals("05", ((TextView) picker.findViewById(R.id.tv_start_hour)).getText().toString());
        // 05:00 to 06:30 ends the same day, so the label is cleared.
        assertEquals("", day.getText().toString());

        // Setting the minute wheel to 5 gives 05, so the wheel's value is the minute itself.
        turn(picker.findViewById(R.id.end_minute), 5);
        assertEquals("05:00-06:05", changes.get(1));
    }

    @Test
    public void twelveHourPeriodReportsTwentyFourHourTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SETimerPicker picker = picker(activity, true, "13:05", "09:00");
        // 13:05 shows as 01 with the PM label.
        assertEquals("01", ((TextView) picker.findViewById(R.id.tv_start_hour)).getText().toString());
        assertEquals(activity.getString(R.string.timer_pm),
                ((TextView) picker.findViewById(R.id.tv_start_day_mode)).getText().toString());

        // 1:05 PM turned to AM is 01:05.
        turn(picker.findViewById(R.id.start_time_mode), 0);
        // On the mode wheel, 0 is AM and 1 is PM, as these reports show.
        assertEquals("01:05-09:00", changes.get(0));
        // 12 on the hour wheel in the morning is 00.
        turn(picker.findViewById(R.id.start_hour), 12);
        assertEquals("00:05-09:00", changes.get(1));
        // 9:00 turned to PM is 21:00.
        turn(picker.findViewById(R.id.end_time_mode), 1);
        assertEquals("00:05-21:00", changes.get(2));
    }
}
