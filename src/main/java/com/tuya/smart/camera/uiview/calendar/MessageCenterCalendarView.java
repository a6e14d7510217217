/*
 * Exposes the Calendar's package-private shift listener through a public listener for the message
 * center. The arrows report the month now shown. The today button reports cancel after the
 * calendar selects today, since this listener has no today callback.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message center's calendar, laid in the screen; the month arrows go to the operate listener.
 */
public class MessageCenterCalendarView extends Calendar {

    public MessageCenterCalendarView(Context context) {
        super(context);
    }

    public MessageCenterCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * listener must not be null, because the callbacks call it without a check.
     */
    public void setOnCalenderShiftListener(final OnCalenderOperateListener listener) {
        setOnShiftListener(new OnShiftListener() {
            @Override
            public void onPreMonth(int year, int month) {
                listener.onPreMonthClick(year, month);
            }

            @Override
            public void onNextMonth(int year, int month) {
                listener.onNextMonthClick(year, month);
            }

            @Override
            public void onToday() {
                listener.cancel();
            }
        });
    }

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int curYear, int curMonth);

        void onNextMonthClick(int curYear, int curMonth);

        void cancel();
    }
}
