/*
 * Process-wide singleton that maps home ids to HomeBean objects in a ConcurrentHashMap, so threads
 * can read and write without extra locking. getInstance creates the instance on first use with
 * double-checked locking on a volatile field.
 */
package com.tuya.sdk.home.cache;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaHomeCache {
    private static volatile TuyaHomeCache mInstance;

    private ConcurrentHashMap<Long, HomeBean> mHoomMap = new ConcurrentHashMap<>();

    public static TuyaHomeCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaHomeCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaHomeCache();
                }
            }
        }
        return mInstance;
    }

    private TuyaHomeCache() {

    }

    public HomeBean getHome(long homeId) {
        return mHoomMap.get(homeId);
    }

    public void putHome(long homeId, HomeBean homeBean) {
        mHoomMap.put(homeId, homeBean);
    }

    public void removeHome(long homeId) {
        mHoomMap.remove(homeId);
    }

    public List<HomeBean> getHomeList() {
        List<HomeBean> homeBeans = new ArrayList<>();
        // Builds a new list from the map's values, so callers can change it without touching the
        // cache; its order follows the map's iteration.
        homeBeans.addAll(mHoomMap.values());
        return homeBeans;
    }

    public void clear() {
        mHoomMap.clear();
    }
}
