/*
 * Works with time zones for the camera screens. It turns zone IDs into GMT offset strings and
 * shifted current times, using android.icu TimeZone on API 24 and above and java.util TimeZone
 * below that. For a device, it picks the device's own zone only when the device record has a zone
 * ID and the global use-device-time-zone switch is on; otherwise it uses the phone's default zone.
 * It then formats timestamps in that zone as an AM/PM label or as hour-minute strings.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.icu.util.TimeZone;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public final class TimeZoneUtils {
    private static final String TAG = "TimeZoneUtils";

    private TimeZoneUtils() {

    }

    public static String getTimezoneGCMById(String id) {
        int ms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone tz = TimeZone.getTimeZone(id);
            // The raw offset leaves out daylight saving time, so a summer-time zone shows its
            // standard offset.
            ms = tz.getRawOffset();
        } else {
            java.util.TimeZone se = SimpleTimeZone.getTimeZone(id);
            ms = se.getRawOffset();
        }
        return getTimeZoneByRawOffset(ms);
    }

    private static String getTimeZoneByRawOffset(int ms) {
        String gmt = "";
        if (ms >= 0) {
            gmt = "+";
        }

        int minIndex = 1000 * 60;
        int hourIndex = 1000 * 60 * 60;
        // Example: 19800000 ms gives hour 5 and min 30, which is "+05:30". For a negative offset
        // no "+" is added, and the sign comes from the formatted hour, since integer division
        // truncates toward zero.
        int hour = ms / hourIndex;
        int min = Math.abs((ms - hour * hourIndex) / minIndex);

        gmt += String.format(Locale.US, "%02d:%02d", hour, min);
        return gmt;
    }

    public static long getCurrentTimeByTimeZone(String id) {
        int ms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone tz = TimeZone.getTimeZone(id);
            // Adds the zone's DST savings amount to the raw offset. Example: a zone at +1h with 1h
            // of DST gives now + 7200000 ms.
            ms = tz.getRawOffset() + tz.getDSTSavings();
        } else {
            java.util.TimeZone se = SimpleTimeZone.getTimeZone(id);
            ms = se.getRawOffset() + se.getDSTSavings();
        }

        return System.currentTimeMillis() + ms;
    }

    /************************设备时区相关******************************/

    public static java.util.TimeZone getTimeZone(Context context, String id) {
        // Starts from the phone's default zone and replaces it only when both the device zone ID
        // and the switch are present.
        java.util.TimeZone mTimeZone = java.util.TimeZone.getDefault();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getTimezoneId())) {
            L.i(TAG, "empty time zone, use default");
        } else {
            if (SharedPreferencesUtil.isUseDevTimeZone()) {
                mTimeZone = java.util.TimeZone.getTimeZone(deviceBean.getTimezoneId());
            }
        }
        return mTimeZone;
    }

    public static String timeAMPM(long timeInMillis, Context context, String id) {
        Date d = new Date(timeInMillis);
        Calendar mCalendar = Calendar.getInstance(getTimeZone(context, id));
        mCalendar.setTime(d);
        System.out.println(mCalendar.get(Calendar.HOUR_OF_DAY) + "");
        int ampmResId = R.string.timer_am;
        // Hours 12 to 23 pick the pm string and hours 0 to 11 pick am, so 12:05 shows pm.
        if (mCalendar.get(Calendar.HOUR_OF_DAY) > 11) {
            ampmResId = R.string.timer_pm;
        }
        return context.getResources().getString(ampmResId);
    }

    public static String timeHMFormat(long timeInMillis, boolean isHour, Context context, String id) {
        // The 12-hour pattern here has no am/pm marker, unlike the seconds variant below;
        // SimpleDateFormat uses the default locale.
        String pattern = "hh:mm";
        if (isHour) {
            pattern = "HH:mm";
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(getTimeZone(context, id));
        return df.format(new Date(timeInMillis));
    }

    public static String timeHMSFormat(long timeInMillis, boolean isHour, Context context, String id) {
        String pattern = "hh:mm:ss a";
        if (isHour) {
            pattern = "HH:mm:ss";
        }
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(getTimeZone(context, id));
        return df.format(new Date(timeInMillis));
    }
}
