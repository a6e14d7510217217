/*
 * Process-wide singleton cache of RoomBean objects keyed by room id in a ConcurrentHashMap. Rooms
 * are added one by one or merged from a list, read singly or as a snapshot list, and their display
 * orders are updated in place from a server sort response.
 */
package com.tuya.sdk.home.cache;

import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaRoomCache {

    private static volatile TuyaRoomCache mInstance;

    public static TuyaRoomCache getInstance() {
        if (mInstance == null) {
            synchronized (TuyaRoomCache.class) {
                if (mInstance == null) {
                    mInstance = new TuyaRoomCache();
                }
            }
        }
        return mInstance;
    }

    private TuyaRoomCache() {

    }

    private ConcurrentHashMap<Long, RoomBean> roomBeanHashMap = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap rejects null keys and values, so a null roomId or roomBean throws
     * NullPointerException.
     */
    public void putRoom(Long roomId, RoomBean roomBean) {
        roomBeanHashMap.put(roomId, roomBean);
    }

    public RoomBean getRoom(Long roomId) {
        return roomBeanHashMap.get(roomId);
    }

    public List<RoomBean> getHomeList() {
        List<RoomBean> roomBeanArrayList = new ArrayList<>();
        roomBeanArrayList.addAll(roomBeanHashMap.values());
        return roomBeanArrayList;
    }

    public void removeRoom(long roomId) {
        roomBeanHashMap.remove(roomId);
    }


    public void clear() {
        roomBeanHashMap.clear();
    }

    /**
     * Merges without clearing, so cached rooms missing from the list stay cached. A null list is
     * ignored. Within the list a later room with the same id replaces an earlier one in the
     * temporary map, so only the last bean per id reaches the cache.
     */
    public void addRoomList(List<RoomBean> homeBeanList) {
        HashMap<Long, RoomBean> map = new HashMap<>();
        if (homeBeanList == null) {
            return;
        }
        for (RoomBean data : homeBeanList) {
            map.put(data.getRoomId(), data);
        }
        replace(map);
    }

    private void replace(HashMap<Long, RoomBean> map) {
        roomBeanHashMap.putAll(map);
    }

    /**
     * Sets the display order on the cached RoomBean objects in place. Ids in the response that
     * are not cached here are skipped.
     */
    public void updateRoomOrder(ArrayList<RoomResponseBean> roomResponseBeans) {
        for (RoomResponseBean roomResponseBean : roomResponseBeans) {
            RoomBean roomBean = getInstance().getRoom(roomResponseBean.getId());
            if (roomBean != null) {
                roomBean.setDisplayOrder(roomResponseBean.getDisplayOrder());
            }
        }
    }
}
