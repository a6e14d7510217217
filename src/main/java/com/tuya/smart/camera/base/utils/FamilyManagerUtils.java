/*
 * Looks up the family service from ServiceManager on first use and caches it. The lookup is
 * retried on each call while it still returns null. The current home id is 0 when no service is
 * available.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import unnamed.ServiceManager;

public final class FamilyManagerUtils {

    private FamilyManagerUtils(){

    }

    private static AbsFamilyService mAbsFamilyService;
    public static long getCurrentHomeId(){
        if (mAbsFamilyService == null){
            mAbsFamilyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        }
        long homeId = 0;
        if (mAbsFamilyService != null){
            homeId = mAbsFamilyService.getCurrentHomeId();
        }
        return homeId;
    }
}
