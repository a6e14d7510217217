// Stand-in for the device cloud SDK's locale and time-zone helper.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class TyCommonUtil {
    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isZh(Context context) {
        return locale(context).getLanguage().startsWith("zh");
    }

    public static String getLang(Context context) {
        return locale(context).getLanguage();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static Locale locale(Context context) {
        return context == null ? Locale.getDefault() : context.getResources().getConfiguration().locale;
    }
}
