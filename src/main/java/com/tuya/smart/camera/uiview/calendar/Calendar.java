/*
 * Draws one month of day cells in a grid with weeks starting on Sunday, working out every date in
 * the zone set by setTimeZone. The shown month and the selected day are kept apart: the arrows
 * move only the shown month, while setCurrentSelectedDay and resetSelectCurrentDay move both. Any
 * change to these, to the zone or to the usable days re-runs render, which rebuilds every cell. A
 * tap on a day only reports to the choose listener, and header actions reach the shift listener
 * after the calendar has already moved.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A month of days to pick one from, in the device's time zone: arrows to the previous and next
 * month, a today button, the days that have recordings marked, and days after today not pickable.
 */
public class Calendar extends LinearLayout {
    private final TextView mTitle;
    private final GridLayout mGrid;
    private final View mLoading;
    /**
     * Maps "yyyyMM" months to "dd" day strings. Entries merge across calls, and a month given
     * again replaces its old list.
     */
    private final Map<String, List<String>> mUsableDays = new HashMap<>();
    private TimeZone mTimeZone = TimeZone.getDefault();
    /**
     * Shown and selected months are 1 to 12, unlike java.util.Calendar's 0 to 11.
     */
    private int mShownYear;
    private int mShownMonth;
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;
    private OnChooseListener mChooseListener;
    private OnShiftListener mShiftListener;

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.camera_layout_calendar, this, true);
        mTitle = findViewById(R.id.camera_tv_calendar_month);
        mGrid = findViewById(R.id.camera_calendar_days);
        mLoading = findViewById(R.id.camera_pb_calendar);
        findViewById(R.id.camera_tv_calendar_pre).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shift runs first, so the listener gets the month now shown.
                shiftMonth(-1);
                if (mShiftListener != null) {
                    mShiftListener.onPreMonth(mShownYear, mShownMonth);
                }
            }
        });
        findViewById(R.id.camera_tv_calendar_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1);
                if (mShiftListener != null) {
                    mShiftListener.onNextMonth(mShownYear, mShownMonth);
                }
            }
        });
        findViewById(R.id.camera_tv_calendar_today).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelectCurrentDay();
                if (mShiftListener != null) {
                    mShiftListener.onToday();
                }
            }
        });
        // Runs only after the views are found, since render writes into them.
        resetSelectCurrentDay();
    }

    /**
     * The current moment in the chosen zone; every date helper starts here, so "today" follows the
     * zone.
     */
    private java.util.Calendar now() {
        return java.util.Calendar.getInstance(mTimeZone);
    }

    public void setTimeZone(TimeZone timeZone) {
        // Null falls back to the default zone. Today is reselected because today's date can differ
        // between zones.
        mTimeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
        resetSelectCurrentDay();
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mChooseListener = listener;
    }

    void setOnShiftListener(OnShiftListener listener) {
        mShiftListener = listener;
    }

    /**
     * Selects today and shows its month.
     */
    public void resetSelectCurrentDay() {
        java.util.Calendar today = now();
        setCurrentSelectedDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1 to 12
     */
    public void setCurrentSelectedDay(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
        mShownYear = year;
        mShownMonth = month;
        render();
    }

    /**
     * clear drops the time fields taken from now(), and day 1 keeps add from spilling past a
     * month's end; the year rolls over by itself. Example: shown month 1 with by -1 sets index 0,
     * adds -1 and lands on index 11 of the year before, so mShownMonth becomes 12.
     */
    private void shiftMonth(int by) {
        java.util.Calendar month = now();
        month.clear();
        month.set(mShownYear, mShownMonth - 1, 1);
        month.add(java.util.Calendar.MONTH, by);
        mShownYear = month.get(java.util.Calendar.YEAR);
        mShownMonth = month.get(java.util.Calendar.MONTH) + 1;
        render();
    }

    /**
     * Marks the days with recordings: months "yyyyMM" to their days "dd".
     */
    public void addUsableDays(Map<String, List<String>> days) {
        // Null adds nothing but still redraws.
        if (days != null) {
            mUsableDays.putAll(days);
        }
        render();
    }

    /**
     * While true a spinner tells that the shown month's days are being asked for.
     */
    public void setQuery(boolean query) {
        mLoading.setVisibility(query ? View.VISIBLE : View.GONE);
    }

    /**
     * getCurYear and getCurMonth give the shown month but getCurDay gives the selected day, so
     * after an arrow tap they can refer to different months.
     */
    public int getCurYear() {
        return mShownYear;
    }

    public int getCurMonth() {
        return mShownMonth;
    }

    public int getCurDay() {
        return mSelectedDay;
    }

    /**
     * The selected day, "yyyyMMdd".
     */
    public String getChooseDayString() {
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%04d%02d%02d", mSelectedYear, mSelectedMonth, mSelectedDay);
    }

    /**
     * The selected day, "yyyy-MM-dd".
     */
    public String getChooseDayString2() {
        return String.format(Locale.US, "%04d-%02d-%02d", mSelectedYear, mSelectedMonth, mSelectedDay);
    }

    public String getTodayString() {
        java.util.Calendar today = now();
        return String.format(Locale.US, "%04d%02d%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public String getTodayString2() {
        java.util.Calendar today = now();
        return String.format(Locale.US, "%04d-%02d-%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void render() {
        mTitle.setText(String.format(Locale.US, "%04d-%02d", mShownYear, mShownMonth));
        mGrid.removeAllViews();
        java.util.Calendar first = now();
        first.clear();
        first.set(mShownYear, mShownMonth - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, so this is the number of empty cells before day 1: a
        // month starting on Wednesday (4) gets 3.
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        // 28 to 31 for the shown month, leap years included.
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        List<String> usable = mUsableDays.get(String.format(Locale.US, "%04d%02d", mShownYear, mShownMonth));
        if (usable == null) {
            usable = new ArrayList<>();
        }
        // Today as "yyyyMMdd" in the chosen zone; zero padding makes string order match date
        // order.
        String today = getTodayString();
        for (int i = 0; i < blanks; i++) {
            mGrid.addView(cell(""));
        }
        for (int day = 1; day <= days; day++) {
            final int dayOfMonth = day;
            TextView cell = cell(String.valueOf(day));
            String key = String.format(Locale.US, "%04d%02d%02d", mShownYear, mShownMonth, day);
            // Example: when today is the 14th of the shown month, day 15 gives a greater key and
            // is disabled and flagged overdue, as is every day of a later month.
            final boolean overdue = key.compareTo(today) > 0;
            cell.setEnabled(!overdue);
            // Selected only when the shown month is the selected one, so a shifted month shows no
            // selection.
            cell.setSelected(mShownYear == mSelectedYear && mShownMonth == mSelectedMonth && day == mSelectedDay);
            // Days are matched as two-digit strings, "05" and not "5".
            cell.setActivated(usable.contains(String.format(Locale.US, "%02d", day)));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChooseListener != null) {
                        // The tap only reports; the selection stays until setCurrentSelectedDay is
                        // called. This call passes type 0 and a last argument of 0.
                        mChooseListener.onSingleChoose(mShownYear, mShownMonth, dayOfMonth, overdue, 0, 0);
                    }
                }
            });
            mGrid.addView(cell);
        }
    }

    /**
     * Blank and day cells share this look. Width 0 with column weight 1 lets the grid split its
     * width evenly among the columns.
     */
    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(getResources().getColorStateList(R.color.camera_calendar_day_text));
        cell.setBackgroundResource(R.drawable.camera_calendar_day_bg);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = getResources().getDimensionPixelSize(R.dimen.camera_calendar_day_height);
        cell.setLayoutParams(params);
        return cell;
    }

    public interface OnChooseListener {
        /**
         * @param month   1 to 12
         * @param overdue the day is after today
         * @param type    0 for a day of the shown month
         */
        void onSingleChoose(int year, int month, int day, boolean overdue, int type, int timeZoneOffSetCurDate);
    }

    /**
     * The header's actions, for the dialog or layout holding this calendar.
     */
    interface OnShiftListener {
        void onPreMonth(int year, int month);

        void onNextMonth(int year, int month);

        void onToday();
    }
}
