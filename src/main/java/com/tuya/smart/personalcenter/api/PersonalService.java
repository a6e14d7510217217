/*
 * Abstract personal-center service contract. It covers per-country string lookups, a private
 * string getter, a menu list fetch, phone-service navigation with a number, an app-entry message
 * and a guide-score check. It also keeps deprecated push-status and gesture-password methods.
 */
package com.tuya.smart.personalcenter.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.network.Business;

import unnamed.BaseService;

public abstract class PersonalService extends BaseService {
    /**
     * Does nothing beyond the implicit BaseService super call.
     */
    public PersonalService() {
    }

    public static final String TELALARM_INFO = "telAlarm_info";

    public static final String TELALARM_WITHOUTSERVICE = "telAlarm_withoutService";

    /**
     * The int result code 100.
     */
    public static final int RESULT_GESTURE_PASSWORD_USER_CANCELED = 100;

    public abstract void cancel();

    public abstract String getEchoUrl(String country);

    public abstract String getIfTTT(String country);

    public abstract String getGoogleUrl(String country);

    public abstract String getPrivate();

    public abstract void getMenuList();

    public abstract void gotoPhoneService(Activity activity, String tel);

    public abstract void addEnterAppMessage();

    public abstract void checkGuideScore(Context context);

    /**
     * Deprecated methods are still abstract, so every concrete subclass must implement them.
     */
    @Deprecated
    public abstract void switchPushStatus(int pushValue, Business.ResultListener<Boolean> listener);

    @Deprecated
    public abstract void checkGesturePassword(Context context, int fromWhere);

    /**
     * Push status arrives through a Business.ResultListener callback rather than as a return
     * value.
     */
    @Deprecated
    public abstract void getPushStatusAsync(Business.ResultListener<Integer> listener);

    @Deprecated
    public abstract boolean isSetGesturePassword();

    @Deprecated
    public abstract boolean getPushSettingStatus();

}
