/*
 * Wraps a Calendar in a Dialog and relays the calendar's header actions to one
 * OnCalenderOperateListener, while day picks go straight to the Calendar's own choose listener.
 * The dialog shows only from addUsableDays. The other setters and getters pass through to the
 * Calendar, so they work whether or not the dialog is showing.
 */
package com.tuya.smart.camera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The day picker of the playback screens: a Calendar in a dialog. It opens when the days with
 * recordings are handed to it (addUsableDays) and closes on dismiss or when today is picked.
 */
public class CalendarManager {
    private final Dialog mDialog;
    private final Calendar mCalendar;
    /**
     * May be null; each relay checks it before calling.
     */
    private OnCalenderOperateListener mOperateListener;

    public CalendarManager(Context context) {
        mCalendar = new Calendar(context);
        mDialog = new Dialog(context);
        mDialog.setContentView(mCalendar);
        // Fires on back presses and outside taps. dismiss() doesn't fire it, so picking today
        // reports onTodayClick and not cancel.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOperateListener != null) {
                    mOperateListener.cancel();
                }
            }
        });
        mCalendar.setOnShiftListener(new Calendar.OnShiftListener() {
            @Override
            public void onPreMonth(int year, int month) {
                if (mOperateListener != null) {
                    mOperateListener.onPreMonthClick(year, month);
                }
            }

            @Override
            public void onNextMonth(int year, int month) {
                if (mOperateListener != null) {
                    mOperateListener.onNextMonthClick(year, month);
                }
            }

            @Override
            public void onToday() {
                // The calendar has already selected today by now; the dialog closes before the
                // listener hears of it.
                dismiss();
                if (mOperateListener != null) {
                    mOperateListener.onTodayClick();
                }
            }
        });
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        mCalendar.setOnChooseListener(listener);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        mOperateListener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        mCalendar.setTimeZone(timeZone);
    }

    public void resetSelectCurrentDay() {
        mCalendar.resetSelectCurrentDay();
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        mCalendar.setCurrentSelectedDay(year, month, day);
    }

    public void setQuery(boolean query) {
        mCalendar.setQuery(query);
    }

    /**
     * Marks the days with recordings and shows the picker.
     */
    public void addUsableDays(Map<String, List<String>> days) {
        // Days are merged and drawn before the dialog shows. A call while it is showing only adds
        // days and redraws.
        mCalendar.addUsableDays(days);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        // The showing check makes a second dismiss do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public int getCurYear() {
        return mCalendar.getCurYear();
    }

    public int getCurMonth() {
        return mCalendar.getCurMonth();
    }

    public int getCurDay() {
        return mCalendar.getCurDay();
    }

    public String getChooseDayString() {
        return mCalendar.getChooseDayString();
    }

    public String getChooseDayString2() {
        return mCalendar.getChooseDayString2();
    }

    public String getTodayString() {
        return mCalendar.getTodayString();
    }

    public String getTodayString2() {
        return mCalendar.getTodayString2();
    }

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void cancel();

        void onTodayClick();
    }
}
