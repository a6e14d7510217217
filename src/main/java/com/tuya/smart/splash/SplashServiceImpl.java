/*
 * Keeps two process-wide flags in static fields, read through the instance getters and set through
 * static setters. Setting the expire flag also chooses a toast: when the experience flag is set
 * and the new expire value is false, an experience message is shown, with a debug line added in
 * debug builds unless the package name is the excluded one. Otherwise, debug builds outside that
 * package show only the debug message.
 */
package com.tuya.smart.splash;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.loginapi.SplashService;

import unnamed.ServiceManager;
import unnamed.DebugConfig;
import unnamed.ToastUtil2;

public class SplashServiceImpl extends SplashService {
    private static boolean experienceFlag = false;
    private static boolean expireFlag  = false;

    @Override
    public boolean isExperience() {
        return experienceFlag;
    }

    @Override
    public boolean isExpire() {
        return expireFlag;
    }


    public static void setIsExperience(boolean isExperience){
        experienceFlag = isExperience;

        L.i("SplashServiceImpl","setIsExperience :" + isExperience);
    }

    /**
     * Call setIsExperience first, because the toast choice reads the experience flag as it is at
     * this moment, and setIsExperience itself never shows a toast.
     */
    public static void setIsExpire(boolean isExpire){
        expireFlag = isExpire;

        L.i("SplashServiceImpl","setIsExpire :" + isExpire);
        L.i("SplashServiceImpl","isExperience && !isExpire    :" + ( experienceFlag && !isExpire));

        if(experienceFlag && !isExpire){
            L.i("SplashServiceImpl","toast: ");
            String debugTips = "";
            if(DebugConfig.isDebug) {
                //如果是tuyasmart，则不显示gp版标识
                if(!ServiceManager.getAppContext().getPackageName().equals("com.tuya.smart")) {
                    debugTips = ServiceManager.getAppContext().getString(R.string.app_experience_debug);
                }
            }
            // An empty debugTips means a release build or the excluded package, so only the plain
            // message is shown.
            if(TextUtils.isEmpty(debugTips))
                ToastUtil2.showToast(ServiceManager.getAppContext(), (ServiceManager.getAppContext().getString(R.string.app_experience)));
            else
                ToastUtil2.showToast(ServiceManager.getAppContext(), (ServiceManager.getAppContext().getString(R.string.app_experience)+"\n"+debugTips));
        }
        else if(DebugConfig.isDebug) {
            //如果是tuyasmart，则不显示gp版标识
            if(!ServiceManager.getAppContext().getPackageName().equals("com.tuya.smart")) {
                L.i("SplashServiceImpl","toast app_experience_debug");
                ToastUtil2.showToast(ServiceManager.getAppContext(), ServiceManager.getAppContext().getString(R.string.app_experience_debug));
            }
        }

    }

}
