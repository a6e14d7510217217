/*
 * Sends an analytics event through the registered StatService; it does nothing when debug is true
 * or no such service is found, and a null map sends the key alone.
 */
package com.tuya.smart.android.tangram.utils;

import com.tuya.smart.statapi.StatService;

import java.util.Map;

import unnamed.ServiceManager;

public class EventUtil {

    public static boolean debug = false;

    public static void event(String key, Map<String,String> map){
        if(debug){
            return;
        }
        StatService statService = (StatService) ServiceManager.getInstance().getService(StatService.class.getName());
        if(statService!=null){
            if(map == null){
                statService.event(key);
            }else{
                statService.event(key,map);
            }
        }
    }
}
