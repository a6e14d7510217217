/*
 * Keeps the home page item list in step with device and group state. A lazily created singleton
 * owns two caches, one for groups and one for devices. Once registerListeners has found the device
 * service, that service's device and group status callbacks are forwarded into the caches. Readers
 * resolve item data, parse beans and real ids through the caches, and notifyIfReady hands the
 * pruned item list to the pusher. destroy unregisters the callbacks, releases the pusher and drops
 * the instance, so the next getInstance builds fresh caches.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DataCache;
import unnamed.DeviceDataCache;
import unnamed.GroupDataCache;
import unnamed.HomeDataPusher;
import unnamed.ServiceManager;

/**
 * 首页设备管理类
 *
 */

public final class FamilyHomeDataManager {

    /**
     * Set back to null by destroy, after which getInstance creates a new manager with empty caches
     * and no registered listeners.
     */
    private static volatile FamilyHomeDataManager instance;
    // for retrieve data from other module
    private AbsDeviceService deviceService;

    /**
     * Online and data callbacks fetch the full DeviceBean from the SDK data instance and ignore
     * ids the SDK no longer knows; removal needs only the id.
     */
    private OnDeviceStatusListener deviceStatusListener = new OnDeviceStatusListener() {
        @Override
        public void onDeviceOnlineChanged(String id, boolean isOnline) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (bean != null) {
                deviceCache.updateOnline(bean, isOnline);
            }
        }

        @Override
        public void onDeviceRemoved(String id) {
            deviceCache.removeItem(id);
        }

        @Override
        public void onDeviceDataChanged(String id, String dps) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (bean != null) {
                deviceCache.updateItem(bean, dps);
            }
        }
    };

    /**
     * Group callbacks mirror the device ones: data changes need a GroupBean from the SDK, while
     * removals pass only the group id.
     */
    private OnGroupStatusListener groupStatusListener = new OnGroupStatusListener() {
        @Override
        public void onGroupRemoved(long groupId) {
            groupCache.removeItem(groupId);
        }

        @Override
        public void onGroupDataChanged(long groupId, String dps) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null) {
                groupCache.updateItem(groupBean, dps);
            }
        }
    };

    /**
     * Copy-on-write list, so the loops below iterate a snapshot and can call removeAll on the same
     * list without a ConcurrentModificationException; getHomeItems returns this very list to
     * callers.
     */
    private List<HomeItemUIBean> homeItems = new CopyOnWriteArrayList<>();
    /**
     * The group cache is added before the device cache, so lookups that stop at the first hit,
     * such as getItemData, consult groups first.
     */
    private List<DataCache> dataCaches = new ArrayList<>();
    private GroupDataCache groupCache = new GroupDataCache();
    private DeviceDataCache deviceCache = new DeviceDataCache();
    private HomeDataPusher dataPusher;
    private FamilyHomeDataManager() {
        dataCaches.add(groupCache);
        dataCaches.add(deviceCache);
        dataPusher = new HomeDataPusher();
    }

    public static FamilyHomeDataManager getInstance() {
        if (instance == null) {
            instance = new FamilyHomeDataManager();
        }
        return instance;
    }

    /**
     * Must run before the device service is used: until the service is found, getParseBean returns
     * null and clearStaleItems skips clearing the client cache.
     */
    public void registerListeners() {
        deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.registerClientStatusListener(deviceStatusListener, groupStatusListener);
        }
    }

    /**
     * The same listener object is handed to both caches.
     */
    public void addDataGetListener(OnDataGetListener onDataGetListener) {
        groupCache.setOnDataGetListener(onDataGetListener);
        deviceCache.setOnDataGetListener(onDataGetListener);
    }

    public List<HomeItemUIBean> getHomeItems() {
        removeEmptyItems();
        return homeItems;
    }

    public void notifyIfReady() {
        // readiness is queried until one cache reports ready; data is pushed only then
        boolean isAtLeast = false;
        for (DataCache cache : dataCaches) {
            if (isAtLeast || cache.isDataReady()) {
                isAtLeast = true;
            }
        }
        // When no cache is ready, nothing is pushed and the item list is not pruned either.
        if (isAtLeast) {
            dataPusher.pushData(getHomeItems());
        }
    }

    public void notifyHomeChanged(long homeId){
        dataPusher.changeHome(homeId);
    }

    /**
     * Removes items that lack both a title and an icon URL; TextUtils.isEmpty treats null and ""
     * alike. Example: an item with title "" and icon null is removed, while title "Lamp" with no
     * icon stays.
     */
    private void removeEmptyItems(){
        List<HomeItemUIBean> needRemove = new ArrayList<>();
        for (HomeItemUIBean item : homeItems) {
            if (TextUtils.isEmpty(item.getTitle()) && TextUtils.isEmpty(item.getIconUrl())) {
                needRemove.add(item);
            }
        }
        if (!needRemove.isEmpty()) {
            homeItems.removeAll(needRemove);
        }
    }
    /**
     * remove items of {@link #homeItems} that no cache holds any more, or that have neither title nor icon,
     * and clear the client cache of the lost devices and groups
     */
    public void clearStaleItems() {
        // Gathers the item ids of every cache; an item survives the id check below only if its id
        // appears in this list.
        List<String> idList = new ArrayList<>();
        for (DataCache cache : dataCaches)
            idList.addAll(cache.getItemIds());
        List<HomeItemUIBean> needRemove = new ArrayList<>();
        List<String> devIds = new ArrayList<>();
        List<Long> groupIds = new ArrayList<>();
        for (HomeItemUIBean itemUIBean : homeItems) {
            if (!idList.contains(itemUIBean.getId())) {
                needRemove.add(itemUIBean);
                // Lost item ids are mapped back to real ids, device ids as String and group ids as
                // Long, matching the two lists passed to the device service.
                if (HomeItemUIBean.isDevice(itemUIBean.getId())) {
                    devIds.add((String) deviceCache.getRealId(itemUIBean.getId()));
                } else if (HomeItemUIBean.isGroup(itemUIBean.getId())) {
                    groupIds.add((Long) groupCache.getRealId(itemUIBean.getId()));
                }
            } else {
                if (!TextUtils.isEmpty(itemUIBean.getTitle())) {
                    continue;
                }
                if (!TextUtils.isEmpty(itemUIBean.getIconUrl()))
                    continue;
                needRemove.add(itemUIBean);
            }
        }
        if (!needRemove.isEmpty()) {
            homeItems.removeAll(needRemove);
        }
        // Called whenever the service exists, even when both lists are empty.
        if (deviceService != null) {
            deviceService.clearCacheWhenClientLose(devIds, groupIds);
        }
    }

    public Object getItemData(HomeItemUIBean item) {
        return getItemData(item.getId());
    }

    /**
     * Returns the first non-null result in cache order, or null when no cache knows the id.
     */
    public Object getItemData(String id) {
        Object object = null;
        for (DataCache cache : dataCaches) {
            object = cache.getItemData(id);
            if (object != null) break;
        }
        return object;
    }

    public IClientParseBean getParseBean(String itemId) {
        IClientParseBean clientParseBean = null;
        if (deviceService != null) {
            // The device cache is checked before the group cache; the group's real id is unboxed
            // to long, which selects the numeric getDeviceParse overload.
            if (deviceCache.containsItem(itemId)) {
                String id = (String) deviceCache.getRealId(itemId);
                clientParseBean = deviceService.getDeviceParse(id);
            } else if (groupCache.containsItem(itemId)) {
                long id = (Long) groupCache.getRealId(itemId);
                clientParseBean = deviceService.getDeviceParse(id);
            }
        }
        return clientParseBean;
    }

    public void destroy() {
        if (deviceService != null) {
            deviceService.unregisterClientStatusListener(deviceStatusListener, groupStatusListener);
        }
        if (dataPusher != null) {
            dataPusher.release();
        }
        instance = null;
    }

    /**
     * Implemented by the caller, passed in through addDataGetListener and shared by both caches.
     */
    public interface OnDataGetListener {
        ITuyaHome getHome();

        boolean isFiltered(String itemId);

        boolean isFilterEnabled();

        List<HomeItemUIBean> getHomeItems();

        boolean isInterceptTopOpt();

        void onDataLoaded();

        void setFilterState(boolean filterEnable, boolean interceptTopOpt);
    }


}
