/*
 * Keeps parsed data points in two caches, one per device id and one per group id. getDeviceParse
 * fills them when an entry is missing, and the SDK data point events refresh them. Registering a
 * client status listener starts watching: it finds the family service, subscribes to its home
 * details, and registers one SDK listener for each device, shared device and group of the current
 * home. SDK events refresh the cache and notify the status listeners. Home events notify the
 * service listeners, and removals also drop the cached bean and destroy the SDK instance. The maps
 * are used only under the lock on this; onLogout and onDestroy release everything.
 */
package com.tuya.smart.commonbiz.device;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ServiceManager;

/**
 * The device service: parsed data points per device and group, commands, and the status of the
 * current home's devices and groups for the registered client listeners. Home push events from
 * the family service go to the device service listeners.
 */
public class DeviceService extends AbsDeviceService {
    private static final String TAG = "DeviceService";

    /**
     * Copy-on-write lists let a listener be added or removed while an event loop iterates over the
     * list; the register methods check contains, so a listener is never added twice.
     */
    private final List<OnDeviceServiceListener> serviceListeners = new CopyOnWriteArrayList<>();
    private final List<OnDeviceStatusListener> deviceStatusListeners = new CopyOnWriteArrayList<>();
    private final List<OnGroupStatusListener> groupStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Every read and write of this map and of the three below happens under the lock on this.
     */
    private final Map<String, ClientParseBean> deviceParseCache = new HashMap<>();
    private final Map<Long, ClientParseBean> groupParseCache = new HashMap<>();
    /**
     * Keyed by id, so each device or group is registered once and its instance can be destroyed
     * when it is removed.
     */
    private final Map<String, ITuyaDevice> watchedDevices = new HashMap<>();
    private final Map<Long, ITuyaGroup> watchedGroups = new HashMap<>();

    private final IInfraredSubDevDisplayManager infraredManager = new IInfraredSubDevDisplayManager() {
        @Override
        public void refresh() {
            // Re-runs the watch, so devices that have joined the current home since the last watch
            // get listeners.
            watchCurrentHome();
        }
    };

    private final IIPCSubDevDisplayManager ipcManager = new IIPCSubDevDisplayManager() {
    };

    @Override
    public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
        // A null or already registered listener is ignored.
        if (listener != null && !serviceListeners.contains(listener)) {
            serviceListeners.add(listener);
        }
    }

    @Override
    public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
        serviceListeners.remove(listener);
    }

    /**
     * Registering watches the devices and groups of the current home.
     */
    @Override
    public void registerClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        if (deviceListener != null && !deviceStatusListeners.contains(deviceListener)) {
            deviceStatusListeners.add(deviceListener);
        }
        if (groupListener != null && !groupStatusListeners.contains(groupListener)) {
            groupStatusListeners.add(groupListener);
        }
        // Runs on every call; ids that are already watched are skipped, so a repeated registration
        // adds no second SDK listener.
        watchCurrentHome();
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener deviceListener, OnGroupStatusListener groupListener) {
        // Stops the callbacks only; the watched SDK instances stay registered.
        deviceStatusListeners.remove(deviceListener);
        groupStatusListeners.remove(groupListener);
    }

    /**
     * Watches the devices and groups the current home holds now, and again after each home
     * detail.
     */
    private void watchCurrentHome() {
        // If no family service is registered, nothing is watched, and a later call tries again.
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (familyService == null) {
            return;
        }
        // Each later home detail re-runs watchHome, which picks up devices and groups added after
        // this call.
        familyService.registerFamilyDetailObserver(detailObserver);
        ITuyaHome home = familyService.getTuyaHome();
        if (home != null) {
            watchHome(home.getHomeBean());
        }
    }

    private final OnFamilyDetailObserver detailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onFamilyDetail(HomeBean homeBean) {
            watchHome(homeBean);
        }
    };

    /**
     * Synchronized so the check-then-put in watchDevice and watchGroup cannot interleave with
     * removals or onDestroy.
     */
    private synchronized void watchHome(HomeBean homeBean) {
        if (homeBean == null) {
            return;
        }
        // The owned devices, shared devices and groups are each skipped when their list is null; a
        // device in both device lists is watched only once.
        if (homeBean.getDeviceList() != null) {
            for (DeviceBean device : homeBean.getDeviceList()) {
                watchDevice(device.getDevId());
            }
        }
        if (homeBean.getSharedDeviceList() != null) {
            for (DeviceBean device : homeBean.getSharedDeviceList()) {
                watchDevice(device.getDevId());
            }
        }
        if (homeBean.getGroupList() != null) {
            for (GroupBean group : homeBean.getGroupList()) {
                watchGroup(group.getId());
            }
        }
    }

    /**
     * Creates the SDK device instance, registers the listener on it and stores it; an id already
     * present returns early.
     */
    private void watchDevice(final String devId) {
        if (watchedDevices.containsKey(devId)) {
            return;
        }
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(devId);
        device.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String id, String dps) {
                // The cache is refreshed before the listeners run, so a listener that calls
                // getDeviceParse sees the new values. If the SDK has no bean for the id, the cache
                // stays unchanged but the listeners are still notified.
                updateDeviceParseData(TuyaHomeSdk.getDataInstance().getDeviceBean(id));
                for (OnDeviceStatusListener listener : deviceStatusListeners) {
                    listener.onDeviceDataChanged(id, dps);
                }
            }

            @Override
            public void onRemoved(String id) {
                // Goes through onDeviceRemoved, which destroys the instance and notifies both
                // kinds of listener.
                onDeviceRemoved(id);
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
                for (OnDeviceStatusListener listener : deviceStatusListeners) {
                    listener.onDeviceOnlineChanged(id, online);
                }
            }

            @Override
            public void onNetworkStatusChanged(String id, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String id) {
                // Re-reads the name from the SDK data; a device that is no longer there is
                // skipped.
                DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                if (bean != null) {
                    onDeviceNameChanged(id, bean.getName());
                }
            }
        });
        watchedDevices.put(devId, device);
    }

    private void watchGroup(final long groupId) {
        if (watchedGroups.containsKey(groupId)) {
            return;
        }
        ITuyaGroup group = TuyaHomeSdk.newGroupInstance(groupId);
        group.registerGroupListener(new IGroupListener() {
            @Override
            public void onDpUpdate(long id, String dps) {
                // Refreshes the group cache before notifying, for the same reason as the device
                // listener.
                updateGroupParseData(TuyaHomeSdk.getDataInstance().getGroupBean(id));
                for (OnGroupStatusListener listener : groupStatusListeners) {
                    listener.onGroupDataChanged(id, dps);
                }
            }

            @Override
            public void onDpCodeUpdate(long id, Map<String, Object> map) {
            }

            @Override
            public void onGroupInfoUpdate(long id) {
                GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(id);
                if (bean != null) {
                    onGroupNameChanged(id, bean.getName());
                }
            }

            @Override
            public void onGroupRemoved(long id) {
                // Goes through onGroupDissolved, which drops the cache and instance and notifies
                // both kinds of listener.
                onGroupDissolved(id);
            }
        });
        watchedGroups.put(groupId, group);
    }

    @Override
    public IInfraredSubDevDisplayManager getInfraredSubDevShownManager() {
        return infraredManager;
    }

    @Override
    public IIPCSubDevDisplayManager getIpcSubDevDisplayManager() {
        return ipcManager;
    }

    /**
     * A group is parsed with the product and data points of its first device.
     */
    @Override
    public synchronized IClientParseBean getDeviceParse(long groupId) {
        // A cached bean is returned without being refreshed. On a miss the bean is built from the
        // SDK group; null comes back when the group is unknown or has no devices, and nothing is
        // cached, so the next call tries again.
        ClientParseBean parseBean = groupParseCache.get(groupId);
        if (parseBean == null) {
            parseBean = (ClientParseBean) updateGroupParseData(TuyaHomeSdk.getDataInstance().getGroupBean(groupId));
        }
        return parseBean;
    }

    @Override
    public synchronized IClientParseBean getDeviceParse(String devId) {
        // Same lookup as for groups: a hit returns the cached bean as it stands, and a miss for an
        // unknown device returns null without caching anything.
        ClientParseBean parseBean = deviceParseCache.get(devId);
        if (parseBean == null) {
            parseBean = (ClientParseBean) updateDeviceParseData(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
        }
        return parseBean;
    }

    @Override
    public synchronized IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return null;
        }
        // An existing bean is updated in place, so anyone holding it sees the new data.
        ClientParseBean parseBean = deviceParseCache.get(deviceBean.getDevId());
        if (parseBean == null) {
            parseBean = new ClientParseBean(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
            deviceParseCache.put(deviceBean.getDevId(), parseBean);
        } else {
            parseBean.update(deviceBean.getProductBean(), deviceBean.getDps(), deviceBean.getDpName());
        }
        return parseBean;
    }

    @Override
    public synchronized IClientParseBean updateGroupParseData(GroupBean groupBean) {
        // Null comes back for a missing group, a null device list or an empty one.
        if (groupBean == null || groupBean.getDeviceBeans() == null || groupBean.getDeviceBeans().isEmpty()) {
            return null;
        }
        // Example: for a group of three lamps, the product, dps and names all come from the lamp
        // at index 0.
        DeviceBean first = groupBean.getDeviceBeans().get(0);
        ClientParseBean parseBean = groupParseCache.get(groupBean.getId());
        if (parseBean == null) {
            parseBean = new ClientParseBean(first.getProductBean(), first.getDps(), first.getDpName());
            groupParseCache.put(groupBean.getId(), parseBean);
        } else {
            parseBean.update(first.getProductBean(), first.getDps(), first.getDpName());
        }
        return parseBean;
    }

    @Override
    public synchronized void clearCache() {
        // Drops only the parsed beans; the watched instances and the listeners stay.
        deviceParseCache.clear();
        groupParseCache.clear();
    }

    @Override
    public void publishDps(long groupId, String dps, IResultCallback resultCallback) {
        // Sends through a new SDK instance, not the one held in watchedGroups.
        TuyaHomeSdk.newGroupInstance(groupId).publishDps(dps, wrap(resultCallback));
    }

    @Override
    public void publishDps(String devId, String dps, IResultCallback resultCallback) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, wrap(resultCallback));
    }

    /**
     * Logs every error, then forwards the result; a null callback is allowed.
     */
    private IResultCallback wrap(final IResultCallback callback) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "publishDps onError " + code + " " + error);
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    @Override
    public synchronized void clearCacheWhenClientLose(List<String> devIds, List<Long> groupIds) {
        // Both lists must be non-null. Each id drops its cached bean and its watched instance, and
        // unlike onDeviceRemoved no listener is told.
        for (String devId : devIds) {
            deviceParseCache.remove(devId);
            ITuyaDevice device = watchedDevices.remove(devId);
            if (device != null) {
                device.onDestroy();
            }
        }
        for (Long groupId : groupIds) {
            groupParseCache.remove(groupId);
            ITuyaGroup group = watchedGroups.remove(groupId);
            if (group != null) {
                group.onDestroy();
            }
        }
    }

    @Override
    public void onDevicesAdd(List<String> devIds, boolean isSigleDevice) {
        // Watches the home again first, so the new devices have listeners before the service
        // listeners hear of them.
        watchCurrentHome();
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onDevicesAdd(devIds, isSigleDevice);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        watchCurrentHome();
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onGroupAdd(groupId);
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // The lock covers only the state change; the listener calls below run outside it.
        synchronized (this) {
            deviceParseCache.remove(devId);
            ITuyaDevice device = watchedDevices.remove(devId);
            if (device != null) {
                device.onDestroy();
            }
        }
        // Status listeners hear of the removal before service listeners do.
        for (OnDeviceStatusListener listener : deviceStatusListeners) {
            listener.onDeviceRemoved(devId);
        }
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onDeviceRemoved(devId);
        }
    }

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        // Name changes go only to service listeners, not to status listeners.
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onDeviceNameChanged(devId, name);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String groupName) {
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onGroupNameChanged(groupId, groupName);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        synchronized (this) {
            groupParseCache.remove(groupId);
            ITuyaGroup group = watchedGroups.remove(groupId);
            if (group != null) {
                group.onDestroy();
            }
        }
        for (OnGroupStatusListener listener : groupStatusListeners) {
            listener.onGroupRemoved(groupId);
        }
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onShareFamilyRemoved() {
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onShareFamilyRemoved();
        }
    }

    @Override
    public void onShareGroupChanged(List<GroupBean> shareGroupList) {
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onShareGroupChanged(shareGroupList);
        }
    }

    @Override
    public void onShareDeviceChanged(List<DeviceBean> shareDeviceList) {
        for (OnDeviceServiceListener listener : serviceListeners) {
            listener.onShareDeviceChanged(shareDeviceList);
        }
    }

    @Override
    public void onLogout() {
        // Logging out runs the full teardown.
        onDestroy();
    }

    @Override
    public synchronized void onDestroy() {
        // Destroys every watched instance, then clears the watch maps, all three listener lists
        // and both caches. A later registerClientStatusListener starts watching from an empty
        // state.
        for (ITuyaDevice device : watchedDevices.values()) {
            device.onDestroy();
        }
        for (ITuyaGroup group : watchedGroups.values()) {
            group.onDestroy();
        }
        watchedDevices.clear();
        watchedGroups.clear();
        deviceStatusListeners.clear();
        groupStatusListeners.clear();
        serviceListeners.clear();
        clearCache();
    }
}
