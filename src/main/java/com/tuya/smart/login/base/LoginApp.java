/*
 * Maps a route name to a login-module screen and launches it from the given context. A first
 * switch turns the route string into a target index, and a second builds the Intent for that
 * index. For the area-select and QR-auth screens it also copies selected bundle entries as extras.
 * How the screen is launched depends on the context: a non-Activity context starts a new task,
 * three routes start for a result with the caller's request code, and the register route also
 * closes the calling activity.
 */
package com.tuya.smart.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.QRCodeLoginActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;

import unnamed.ActivityNavigator;
import unnamed.ActivityStackManager;
import unnamed.AppRouteModule;

public class LoginApp extends AppRouteModule {
    @Override
    public void route(Context context, String router, Bundle bundle, int requestCode) {
        // The value stays -1 when the router matches none of the six names, so the second switch
        // sets no target class.
        int target = -1;
        Intent intent = new Intent();
        switch (router) {
            case "bind_cellphonestyle1":
                target = 0;
                break;
            case "country_list":
                target = 1;
                break;
            case "login_registerstyle1":
                target = 2;
                break;
            case "change_password":
                target = 3;
                break;
            case "area_select":
                target = 4;
                break;
            case "login_qrlogin":
                target = 5;
                break;
        }
        switch (target) {
            case 0:
                intent.setClass(context, SmsLoginPhoneBindActivity.class);
                break;
            case 1:
                intent.setClass(context, CountryActivity.class);
                break;
            case 2:
                // Returns without launching when the top activity's local class name already
                // contains QRCodeLoginActivity, so the QR login screen is not stacked on itself.
                if (ActivityStackManager.getTopActivity() != null &&  ActivityStackManager.getTopActivity().getLocalClassName().contains("QRCodeLoginActivity")) {
                    return;
                }
                intent.setClass(context, QRCodeLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            case 3:
                intent.setClass(context, VerificationCodeInputActivity.class);
                break;
            case 4:
                intent.setClass(context, DataAreaSelectActivity.class);
                intent.putExtra("countryCode", bundle.getString("countryCode"));
                intent.putExtra("select_region_code", bundle.getString("select_region_code"));
                // Defaults to true when the bundle lacks the key.
                intent.putExtra("isPersonalSwitch", bundle.getBoolean("isPersonalSwitch",true));
                break;
            case 5:
                intent.setClass(context, QRCodeAuthActivity.class);
                intent.putExtra("token", bundle.getString("token"));
                break;
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. This
        // path also returns before the result-based launch and the finish below, because both need
        // an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        // Only these three routes pass requestCode on, so only their callers can receive a result
        // from the opened screen.
        if ("country_list".equals(router) || "bind_cellphonestyle1".equals(router) || "area_select".equals(router)) {
            ActivityNavigator.startActivityForResult((Activity) context, intent, requestCode, 0, false);
        } else {
            context.startActivity(intent);
        }
        // The register route replaces the caller: it finishes the calling activity and sets the
        // scale-in transition for the switch.
        if ("login_registerstyle1".equals(router)) {
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        }

    }
}
