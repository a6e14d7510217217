/*
 * Describes one calendar day of cloud recordings, keyed by its uploadDay string, with a summed
 * duration and a selection state. The day's start and end in epoch seconds are not set from input.
 * Each getter works them out again by parsing uploadDay and moving to local midnight, then writes
 * the result into the public field. compareTo orders beans by that start.
 */
package com.tuya.smart.camera.middleware.cloud.bean;

import com.tuya.smart.camera.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Sorts in ascending day order: a bean whose day starts earlier compares smaller, so the latest
 * day comes last (getLastCloudDay and getLastDayTimeRange take the last one).
 */
public class CloudDayBean implements Comparable<CloudDayBean> {
    // yyyy-MM-dd
    public static String FORMAT_SHORT = "yyyy-MM-dd";
    /**
     * Expected in FORMAT_SHORT form. The start, the end, the ordering and the month-day label are
     * all computed from it.
     */
    public String uploadDay;
    public int sumDuration;
    /**
     * 获取当前天的开始时间戳，单位为秒
     */
    public long currentDayStart;
    /**
     * 获取当前天的结束时间戳，单位为秒
     */
    public long currentDayEnd;

    public STATUS status = STATUS.UN_SELECT;

    public CloudDayBean() {
    }


    /**
     * Returns the next midnight in the default time zone, so the end equals the following day's
     * start. Dividing by 1000 drops the milliseconds, which are not reset here.
     */
    private int getTodayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return (int) (calendar.getTimeInMillis() / 1000);

    }

    private int getTodayStart(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);

    }

    @Override
    public int compareTo(CloudDayBean another) {
        // Recomputes both beans' start values from their uploadDay.
        long thisStart = getCurrentStartDayTime();
        // Explicit comparisons avoid casting a long difference to int, which could overflow and
        // flip the sign.
        long otherStart = another.getCurrentStartDayTime();
        if (thisStart < otherStart)
            return -1;
        if (thisStart > otherStart)
            return 1;
        return 0;
    }

    public long getCurrentDayEndTime() {
        Date date = DateUtils.parse(uploadDay, FORMAT_SHORT);
        currentDayEnd = getTodayEnd(date);
        return currentDayEnd;
    }


    public long getCurrentStartDayTime() {
        Date date = DateUtils.parse(uploadDay, FORMAT_SHORT);
        currentDayStart = getTodayStart(date);
        return currentDayStart;
    }

    /**
     * substring(5) drops the year and its dash, and the remaining dash becomes a dot, so a
     * yyyy-MM-dd value yields MM.dd. A null uploadDay gives null instead of throwing.
     */
    public String getMonthAndDay() {
        if (uploadDay != null) {
            return uploadDay.substring(5).replace("-", ".");
        }
        return null;

    }

    public STATUS getStatus() {
        return status;
    }

    public int getSumDuration() {
        return sumDuration;
    }

    public String getUploadDay() {
        return uploadDay;
    }


    public void setStatus(STATUS status) {
        this.status = status;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public enum STATUS {
        SELECT,
        UN_SELECT,
    }
}
