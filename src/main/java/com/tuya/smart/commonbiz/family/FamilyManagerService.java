/*
 * Tracks which home is current for the user and keeps that choice in step with the home SDK.
 * Home-level push events arrive through homeChangeListener and mostly re-query the home list.
 * Device and group events arrive through homeStatusListener on the single ITuyaHome instance for
 * the current home and are forwarded to the device service. Each home list passes through
 * handleHomeList, which picks or keeps the current home, persists it via saveCurrentFamily and
 * notifies the observer lists. Dismiss, leave and invitation calls wrap the SDK home and member
 * APIs, and a per-home extra-info map is cached in memory and in preferences.
 */
package com.tuya.smart.commonbiz.family;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.CacheUpdatedOnNetChangedObserver;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailCloudObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ServiceManager;
import unnamed.HomeDetailResultCallback;
import unnamed.FamilyRemovalTracker;
import unnamed.FamilyExtraInfoLoader;
import unnamed.HomeIdParser;

public class FamilyManagerService extends AbsFamilyService {

    private static final String TAG = "FamilyManagerService";

    /**
     * Preference keys: the first holds the extra-info map as JSON, the other two persist the
     * current home id and name across restarts.
     */
    private static final String FAMILY_INFO_EXTRA_KEY = "family_info_extra";
    private static final String EXTRA_CURRENT_FAMILY_ID = "extra_current_family_id";
    private static final String EXTRA_CURRENT_FAMILY_NAME = "extra_current_family_name";

    /**
     * Id of the current home; 0 means none is selected, which is what saveCurrentFamily(0, "")
     * writes on logout or when the current home is removed.
     */
    private long currentFamilyId = 0;
    private String currentFamilyName = "";

    /**
     * Consulted by handleHomeRemoved to decide whether a removal event still needs handling; -1 is
     * passed as its starting value.
     */
    private FamilyRemovalTracker familyRemovalTracker = new FamilyRemovalTracker(-1L);
    /**
     * Home being dismissed or left by this client, or -1 for none. It is reset only when the
     * operation fails, so a later removal push for the same id reaches observers with
     * removedBySelf true.
     */
    private long pendingHomeId = -1L;

    /**
     * In-memory copy of the last map from requestHomeExtraInfo; getHomeExtraCache falls back to
     * preferences while it is empty.
     */
    private Map<Long, FamilyExtraInfoBean> extraInfoCache = new HashMap<>();

    private FamilyExtraInfoLoader extraInfoLoader = new FamilyExtraInfoLoader(ServiceManager.getAppContext());

    /**
     * Guards registration of homeChangeListener, since both initialize and onLogin register it;
     * the SDK receives it only once until it is unregistered.
     */
    private final AtomicBoolean listenerRegistered = new AtomicBoolean(false);

    /**
     * Receives home-level push events from the SDK home manager; most of them re-query the home
     * list and the extra-info map rather than patch local state.
     */
    private final ITuyaHomeChangeListener homeChangeListener = new ITuyaHomeChangeListener() {
        @Override
        public void onHomeAdded(long homeId) {
            L.i(TAG, "mq onHomeAdded, homeId: " + homeId);
            // refreshFamilyList passes force false, so a known current home only has its name
            // checked, and queued getters are served only if no home was selected yet.
            refreshFamilyList();
            requestHomeExtraInfo(null);
            familyRemovalTracker.markAdded(homeId);
        }

        @Override
        public void onHomeRemoved(long homeId) {
            L.i(TAG, "mq onHomeRemoved, homeId: " + homeId + ", mCurrentFamilyId: "
                    + currentFamilyId + ", mLastRemoveFamilyId: "
                    + familyRemovalTracker.getLastRemovedHomeId());
            // true marks the call as coming from the push event, which is the only case in which
            // handleHomeRemoved switches away from the home and re-queries the list.
            handleHomeRemoved(homeId, true);
            requestHomeExtraInfo(null);
        }

        @Override
        public void onHomeInfoChanged(long homeId) {
            refreshFamilyList();
            requestHomeExtraInfo(null);
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
            notifyShareDeviceChanged(sharedDeviceList);
        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {
            notifyShareGroupChanged(sharedGroupList);
        }

        @Override
        public void onHomeInvite(long homeId, String homeName) {
            L.d(TAG, "onHomeInvite " + homeId + " " + homeName);
        }

        @Override
        public void onServerConnectSuccess() {
            L.d(TAG, "onServerConnectSuccess... ");
            // Throttles resubscription: the first reconnect resubscribes at once and starts a 5 s
            // timer, later reconnects within that window only set a flag, and onFinish
            // resubscribes once more if the flag is set. Example: reconnects at 0 s, 1 s and 3 s
            // give resubscribes at 0 s and 5 s.
            if (resubscribeTimer == null) {
                resubscribeTimer = new ResubscribeTimer() {
                    @Override
                    public void onFinish() {
                        if (needsResubscribe) {
                            resubscribe();
                        }
                        // Clearing the field lets the next reconnect after the window start a
                        // fresh timer and resubscribe immediately.
                        resubscribeTimer = null;
                    }
                };
                resubscribeTimer.start();
                resubscribe();
            } else {
                resubscribeTimer.setNeedsResubscribe(true);
            }
        }
    };

    // Collapses repeated reconnects within the countdown into a single extra resubscribe.
    abstract static class ResubscribeTimer extends CountDownTimer {

        /**
         * Set by reconnects that arrive while the timer runs; read by onFinish in the subclass
         * created in onServerConnectSuccess.
         */
        boolean needsResubscribe = false;

        ResubscribeTimer() {
            // Runs 5000 ms with a 2500 ms tick interval; onTick does nothing, so only onFinish has
            // an effect.
            super(5000L, 2500L);
        }

        void setNeedsResubscribe(boolean needsResubscribe) {
            this.needsResubscribe = needsResubscribe;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Registered on the current home's ITuyaHome instance by createHomeInstance. Each event is
     * forwarded to the device service, and a new mesh is reported through the device-added path
     * using its mesh id.
     */
    private final ITuyaHomeStatusListener homeStatusListener = new ITuyaHomeStatusListener() {
        @Override
        public void onDeviceAdded(String devId) {
            L.i(TAG, "onDeviceAdded, " + devId);
            notifyDeviceAdded(devId);
        }

        @Override
        public void onDeviceRemoved(String devId) {
            L.i(TAG, "onDeviceRemoved, " + devId);
            notifyDeviceRemoved(devId);
        }

        @Override
        public void onGroupAdded(long groupId) {
            notifyGroupAdded(groupId);
        }

        @Override
        public void onGroupRemoved(long groupId) {
            notifyGroupDissolved(groupId);
        }

        @Override
        public void onMeshAdded(String meshId) {
            notifyDeviceAdded(meshId);
        }
    };

    /**
     * SDK instance for currentFamilyId, or null when no home is selected or after
     * releaseHomeInstance; getHomeDetail and resubscribe recreate it through ensureHomeInstance.
     */
    private ResubscribeTimer resubscribeTimer;
    private ITuyaHome tuyaHome;

    /**
     * Observer lists are CopyOnWriteArrayList, so notify loops iterate a snapshot and an observer
     * may unregister itself inside a callback; register methods check contains first, so each
     * observer is held at most once.
     */
    private List<OnFamilyChangeObserver> familyChangeObservers;
    private List<OnCurrentFamilyGetter> currentFamilyGetters;
    private List<OnFamilyDetailObserver> familyDetailObservers;
    private List<ITuyaHomeResultCallback> homeResultCallbacks;
    /**
     * Last home list given to handleHomeList, including homes whose status is not 2;
     * getCurrentHomeBeanList returns it as is.
     */
    private List<HomeBean> currentHomeBeans;

    private List<OnFamilyUpdateToolBarObserver> toolbarObservers;
    private List<CacheUpdatedOnNetChangedObserver> netChangedObservers;

    public FamilyManagerService() {
        // Restores the last selection written by saveCurrentFamily and, when there is one, creates
        // the home instance at once so device status events flow before any list query completes.
        currentFamilyId = PreferencesUtil.getLong(EXTRA_CURRENT_FAMILY_ID);
        currentFamilyName = PreferencesUtil.getString(EXTRA_CURRENT_FAMILY_NAME);

        familyChangeObservers = new CopyOnWriteArrayList<>();
        currentFamilyGetters = new CopyOnWriteArrayList<>();
        familyDetailObservers = new CopyOnWriteArrayList<>();
        homeResultCallbacks = new CopyOnWriteArrayList<>();
        currentHomeBeans = new ArrayList<>();
        netChangedObservers = new CopyOnWriteArrayList<>();
        toolbarObservers = new CopyOnWriteArrayList<>();

        if (currentFamilyId != 0) {
            createHomeInstance(currentFamilyId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        L.v(TAG, "onCreate");
        // initialize only registers the home change listener; the guard in
        // registerHomeChangeListener keeps a later onLogin from registering it twice.
        initialize();
    }

    @Override
    public void dismissHome(final long homeId, final IResultCallback callback) {
        // Recorded before any SDK call so that the removal push, even if it arrives before the
        // dismiss callback, is reported with removedBySelf true.
        pendingHomeId = homeId;

        // The device list is needed later to unsubscribe device topics; the locally known bean is
        // used when present, otherwise the detail is fetched first.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            final List<DeviceBean> deviceList = homeBean.getDeviceList();
            dismissHomeInternal(homeId, deviceList, callback);
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {

                @Override
                public void onSuccess(HomeBean homeBean) {
                    final List<DeviceBean> deviceList = homeBean.getDeviceList();
                    dismissHomeInternal(homeId, deviceList, callback);

                    // The freshly fetched detail is also passed to OnFamilyDetailCloudObserver
                    // instances.
                    notifyCloudDetailObservers(homeBean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Reset on failure so a later removal of this home is not reported as started
                    // by this client.
                    pendingHomeId = -1;

                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Dismisses the home on the cloud, then unsubscribes topics for every device in the given
     * list. Passing false to handleHomeRemoved only finishes the tracker's bookkeeping; switching
     * away from the home is left to the onHomeRemoved push.
     */
    private void dismissHomeInternal(final long homeId, final List<DeviceBean> deviceList, final IResultCallback callback) {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        tuyaHome.dismissHome(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                pendingHomeId = -1;

                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                List<String> devIds = new ArrayList<>(deviceList.size());

                for (int i = 0, size = deviceList.size(); i < size; i++) {
                    DeviceBean device = deviceList.get(i);
                    devIds.add(device.getDevId());
                }

                L.d(TAG, "dismiss home : " + devIds);
                // All device ids of the home are unsubscribed in one call, gathered from the list
                // captured before dismissal.
                TuyaHomeSdk.newHomeInstance(homeId).unSubscribeTopics(devIds);

                handleHomeRemoved(homeId, false);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Switch-away logic runs only for push-triggered calls, and then only when the id differs from
     * the tracker's last removed id or the tracker does not report it removed; markRemoved then
     * records it. finishRemoval runs on every call, including the false calls from dismiss and
     * leave.
     */
    private void handleHomeRemoved(long homeId, boolean triggerFromHomeRemoved) {
        boolean lastRemoval = familyRemovalTracker.isRemoved(homeId);
        if (triggerFromHomeRemoved && (homeId != familyRemovalTracker.getLastRemovedHomeId() || !lastRemoval)) {
            if (homeId == currentFamilyId) {
                // Observers are told before saveCurrentFamily clears the id, because
                // notifyFamilyChanged reads currentFamilyId and currentFamilyName; removedBySelf
                // is true when this client started a dismiss or leave for this id.
                notifyFamilyChanged(homeId == pendingHomeId);

                saveCurrentFamily(0, "");
                releaseHomeInstance();
            }

            // The list is re-queried even when another home was removed. After the current home is
            // removed the id is 0, so handleHomeList picks the first home with status 2 or reports
            // no family with the removal flag set.
            requestFamilyListWhenRemoved();

            familyRemovalTracker.markRemoved(homeId);
        }

        familyRemovalTracker.finishRemoval(homeId);
    }

    /**
     * Pass-through to the SDK member API; the result goes to the callback unchanged, and a null
     * callback is allowed.
     */
    @Override
    public void removeMember(long homeId, long memberId, final IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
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
        });
    }

    @Override
    public void leaveHome(final long homeId, final long memberId, final IResultCallback callback) {
        // As in dismissHome, recorded up front so the removal push is reported as started by this
        // client, and reset only on failure.
        pendingHomeId = homeId;

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            final List<DeviceBean> deviceList = homeBean.getDeviceList();
            leaveHomeInternal(homeId, memberId, deviceList, callback);
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {

                @Override
                public void onSuccess(HomeBean homeBean) {
                    final List<DeviceBean> deviceList = homeBean.getDeviceList();
                    leaveHomeInternal(homeId, memberId, deviceList, callback);

                    notifyCloudDetailObservers(homeBean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    pendingHomeId = -1;

                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Leaving is done by removing the given member; on success the same device unsubscription and
     * tracker bookkeeping as for dismissal follow.
     */
    private void leaveHomeInternal(final long homeId, long memberId, final List<DeviceBean> deviceList, final IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                pendingHomeId = -1;

                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                List<String> devIds = new ArrayList<>(deviceList.size());

                for (int i = 0, size = deviceList.size(); i < size; i++) {
                    DeviceBean device = deviceList.get(i);
                    devIds.add(device.getDevId());
                }

                L.d(TAG, "leave home : " + devIds);
                TuyaHomeSdk.newHomeInstance(homeId).unSubscribeTopics(devIds);

                handleHomeRemoved(homeId, false);

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * These static helpers look up AbsDeviceService by class name; when no such service is
     * registered the event is dropped silently.
     */
    private static void notifyDeviceAdded(String devId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            ArrayList<String> devIds = new ArrayList<>();
            devIds.add(devId);
            // The single id is wrapped in a list for the batch API, and false is passed through
            // unchanged.
            absDeviceService.onDevicesAdd(devIds, false);
        }
    }

    private static void notifyDeviceRemoved(String devId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onDeviceRemoved(devId);
        }
    }

    private static void notifyGroupAdded(long groupId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onGroupAdd(groupId);
        }
    }

    private static void notifyGroupDissolved(long groupId) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(
                AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onGroupDissolved(groupId);
        }
    }

    private static void notifyShareDeviceChanged(List<DeviceBean> deviceBeans) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onShareDeviceChanged(deviceBeans);
        }
    }

    private static void notifyShareGroupChanged(List<GroupBean> groupBeans) {
        AbsDeviceService absDeviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (absDeviceService != null) {
            absDeviceService.onShareGroupChanged(groupBeans);
        }
    }

    /**
     * Refreshes the current home's detail after a reconnect. Nothing happens when no home is
     * selected; on success net-changed observers are notified before cloud detail observers, and
     * errors are only logged.
     */
    private void resubscribe() {
        L.d(TAG, "resubscribe...");
        ensureHomeInstance();

        if (tuyaHome != null && currentFamilyId != 0L) {
            L.d(TAG, "resubscribe.. update...");
            tuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    notifyNetChangedObservers();
                    notifyCloudDetailObservers(homeBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    L.e(TAG, "getHomeDetail#onError,  errorCode: " + errorCode + ", errorMsg: "
                            + error);
                }
            });
        }
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
        if (!familyChangeObservers.contains(familyShiftObserver)) {
            familyChangeObservers.add(familyShiftObserver);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
        if (familyChangeObservers.contains(familyShiftObserver)) {
            familyChangeObservers.remove(familyShiftObserver);
        }
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver familyDetailObserver) {
        if (!familyDetailObservers.contains(familyDetailObserver)) {
            familyDetailObservers.add(familyDetailObserver);
        }
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver familyDetailObserver) {
        if (familyDetailObservers.contains(familyDetailObserver)) {
            familyDetailObservers.remove(familyDetailObserver);
        }
    }

    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        // Switching to the id that is already current does nothing, so observers get no duplicate
        // shift. Otherwise the id is persisted and the instance rebuilt before observers hear of
        // it, so getTuyaHome already returns the new home's instance.
        if (homeId != currentFamilyId) {
            saveCurrentFamily(homeId, name);
            resetHomeInstance(homeId);
            notifyFamilyShiftInfo(homeId, name);
        }
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean useCache) {
        // With no current home tuyaHome stays null and neither fetch runs, so the callback is
        // never called.
        ensureHomeInstance();

        // With useCache the callback can fire twice, first from the local cache and then from the
        // cloud; HomeDetailResultCallback implementations tell them apart by the boolean flag.
        if (useCache) {
            fetchHomeDetailFromLocalCache(callback);
        }

        fetchHomeDetailFromCloud(callback);
    }

    /**
     * Never replaces an existing instance, even one for an older id; switching homes goes through
     * resetHomeInstance instead.
     */
    private void ensureHomeInstance() {
        if (tuyaHome == null && (currentFamilyId != 0L)) {
            createHomeInstance(currentFamilyId);
        }
    }

    @Override
    public ITuyaHome getTuyaHome() {
        return tuyaHome;
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter callback, boolean forceRefresh) {
        // Answers at once from memory when a home is known and no refresh is asked for. Otherwise
        // the callback is queued and served when the list query selects a home or, with
        // forceRefresh, confirms the current one.
        if (!forceRefresh && currentFamilyId != 0L) {
            if (callback != null) {
                callback.onCurrentFamilyInfoGet(currentFamilyId, currentFamilyName);
            }
        } else {
            // Queued getters stay registered after being served and are called again on later
            // selections until cancelRequestCurrentFamilyInfo or clearObservers removes them.
            if (callback != null && !currentFamilyGetters.contains(callback)) {
                currentFamilyGetters.add(callback);
            }

            // Example: with currentFamilyId 0 and forceRefresh false, requestFamilyList(false)
            // reaches the id-0 branch of handleHomeList, which serves getters after picking a
            // home. With a known id and forceRefresh true, the found-home branch serves them
            // because force is true. If no home has status 2, getters are not served.
            requestFamilyList(forceRefresh);
        }
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter callback) {
        requestCurrentFamilyInfo(callback, false);
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter callback) {
        if (currentFamilyGetters.contains(callback)) {
            currentFamilyGetters.remove(callback);
        }
    }

    private void notifyFamilyShiftInfo(long homeId, String name) {
        L.i(TAG, "notifyFamilyShiftInfo, homeId: " + homeId);

        for (OnFamilyChangeObserver observer : familyChangeObservers) {
            observer.onFamilyShift(homeId, name);
        }
    }

    /**
     * Linear scan returning the first bean with the id, or null when the list lacks it.
     */
    private HomeBean findHomeById(long homeId, List<HomeBean> homeBeans) {
        for (HomeBean homeBean : homeBeans) {
            if (homeBean.getHomeId() == homeId) {
                return homeBean;
            }
        }

        return null;
    }

    /**
     * Used when the current id is missing from a fresh list; the replacement is announced as a
     * shift, but queued getters are not called.
     */
    private void updateCurrentFamilyFromList(List<HomeBean> homeBeans) {
        if (selectNormalHome(homeBeans)) {
            notifyFamilyShiftInfo(currentFamilyId, currentFamilyName);
        }
    }

    /**
     * Picks the first home in list order whose status is 2, persists it and rebuilds the instance;
     * returns false and changes nothing when no home has that status.
     */
    private boolean selectNormalHome(List<HomeBean> homeBeans) {
        HomeBean foundNormal = null;
        for (HomeBean homeBean : homeBeans) {
            if (homeBean.getHomeStatus() == 2) {
                foundNormal = homeBean;
                break;
            }
        }

        if (foundNormal != null) {
            saveCurrentFamily(foundNormal.getHomeId(), foundNormal.getName());

            resetHomeInstance(foundNormal.getHomeId());

            return true;
        }

        return false;
    }

    /**
     * Release unregisters homeStatusListener from the old instance before the new one registers
     * it, so events are never delivered from two homes.
     */
    private void resetHomeInstance(long homeId) {
        releaseHomeInstance();
        createHomeInstance(homeId);
    }

    /**
     * Only OnFamilyChangeExObserver instances hear about the empty state; those that are also
     * OnFamilyChangeExObserver2 are told whether a removal push led here.
     */
    private void notifyFamilyChangeExObservers(boolean triggerFromHomeRemoved) {
        for (OnFamilyChangeObserver observer : familyChangeObservers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                if (observer instanceof OnFamilyChangeExObserver2) {
                    ((OnFamilyChangeExObserver2) observer).onNoFamily(triggerFromHomeRemoved);
                } else {
                    ((OnFamilyChangeExObserver) observer).onNoFamily();
                }
            }
        }
    }

    private void notifyFamilyNameChanged(String newName) {
        for (OnFamilyChangeObserver observer : familyChangeObservers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer).onFamilyNameChanged(newName);
            }
        }
    }

    /**
     * Reads the fields as they are now, so it must run before they are cleared for a removed home.
     */
    private void notifyFamilyChanged(boolean removedBySelf) {
        for (OnFamilyChangeObserver observer : familyChangeObservers) {
            if (observer instanceof OnFamilyChangeExObserver) {
                ((OnFamilyChangeExObserver) observer)
                        .onCurrentFamilyRemoved(currentFamilyId, currentFamilyName, removedBySelf);
            }
        }
    }

    /**
     * Sends only homes with status 2, in list order, together with the SDK's cached bean for the
     * current id, which may be null.
     */
    private void notifyFamilyChangeEx2(List<HomeBean> homeBeans) {
        List<HomeBean> newList = new ArrayList<>();
        for (HomeBean homeBean : homeBeans) {
            if (homeBean.getHomeStatus() == 2) {
                newList.add(homeBean);
            }
        }

        for (OnFamilyChangeObserver observer : familyChangeObservers) {
            if (observer instanceof OnFamilyChangeExObserver2) {
                ((OnFamilyChangeExObserver2) observer).onFamilyListChanged(newList, currentHomeBean());
            }
        }
    }

    private boolean noNormalHome(List<HomeBean> homeBeans) {
        for (HomeBean homeBean : homeBeans) {
            if (homeBean.getHomeStatus() == 2) {
                return false;
            }
        }

        return true;
    }

    private void handleHomeList(List<HomeBean> homesForDebug, boolean triggerFromHomeRemoved) {
        handleHomeList(homesForDebug, triggerFromHomeRemoved, false);
    }

    /**
     * Rebuilds currentHomeBeans and settles the current home from a fresh list. An empty list, or
     * one with no home of status 2, means no family; no current id means pick one and serve
     * getters; a current id missing from the list means pick another; a present one only has its
     * name synced. Every path that does not return early ends by sending the filtered list to Ex2
     * observers.
     */
    private void handleHomeList(List<HomeBean> homesForDebug, boolean triggerFromHomeRemoved,
                                boolean force) {

        // Cleared first, so a null or empty result also empties the list seen by
        // getCurrentHomeBeanList.
        currentHomeBeans.clear();
        if (homesForDebug == null || homesForDebug.isEmpty()) {
            notifyFamilyChangeExObservers(triggerFromHomeRemoved);
            return;
        }

        currentHomeBeans.addAll(homesForDebug);

        // The full list is kept even here, and the current id is left untouched.
        if (noNormalHome(homesForDebug)) {
            notifyFamilyChangeExObservers(triggerFromHomeRemoved);
            return;
        }

        if (currentFamilyId == 0) {
            if (selectNormalHome(homesForDebug)) {
                notifyCurrentFamilyGetters();

                notifyFamilyShiftInfo(currentFamilyId, currentFamilyName);
            }
        } else {
            HomeBean foundHome = findHomeById(currentFamilyId, homesForDebug);
            if (foundHome == null) {
                updateCurrentFamilyFromList(homesForDebug);
            } else {
                // A null name is replaced in the bean itself, so the equals check below cannot
                // throw and the stored name is never null.
                if (foundHome.getName() == null) {
                    foundHome.setName("");
                }

                // Example: stored "Home", list says "My Home": field and preferences become "My
                // Home" and observers get onFamilyNameChanged; an equal name causes no write.
                if (!foundHome.getName().equals(currentFamilyName)) {
                    currentFamilyName = foundHome.getName();
                    saveCurrentFamily(currentFamilyId, currentFamilyName);

                    notifyFamilyNameChanged(currentFamilyName);
                }

                // Only forced queries serve queued getters when the current home was already
                // known.
                if (force) {
                    notifyCurrentFamilyGetters();
                }
            }
        }

        notifyFamilyChangeEx2(homesForDebug);
    }

    /**
     * Passes the current id and name to every queued getter and leaves them queued.
     */
    private void notifyCurrentFamilyGetters() {
        if (!currentFamilyGetters.isEmpty()) {
            for (OnCurrentFamilyGetter callback : currentFamilyGetters) {
                if (callback != null) {
                    L.i(TAG, callback.toString() + ", mCurrentFamilyId: " + currentFamilyId
                            + ", mCurrentName: " + currentFamilyName);
                    callback.onCurrentFamilyInfoGet(currentFamilyId, currentFamilyName);
                }
            }
        }
    }

    /**
     * Like requestFamilyList but passes true, so observers told of an empty state learn that a
     * removal led to it; errors are only logged.
     */
    private void requestFamilyListWhenRemoved() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeens) {
                handleHomeList(homeBeens, true);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "requestFamilyListWhenRemoved#onError,  errorCode: " + errorCode
                        + ", errorMsg: " + error);
            }
        });
    }

    private void refreshFamilyList() {
        requestFamilyList(false);
    }

    /**
     * On failure only getters that are OnCurrentFamilyDefaultGetter are answered, with the stored
     * id and name even if no home is selected.
     */
    private void requestFamilyList(final boolean force) {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeens) {
                handleHomeList(homeBeens, false, force);
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "requestFamilyList#onError,  errorCode: " + errorCode + ", errorMsg: "
                        + error);

                if (currentFamilyGetters != null && !currentFamilyGetters.isEmpty()) {
                    for (OnCurrentFamilyGetter callback : currentFamilyGetters) {
                        if (callback instanceof OnCurrentFamilyDefaultGetter) {
                            callback.onCurrentFamilyInfoGet(currentFamilyId, currentFamilyName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the SDK's local copy. A null bean or id 0 is dropped, and so is every result when the
     * callback is null, in which case observers are not told either; errors are ignored.
     */
    private void fetchHomeDetailFromLocalCache(final ITuyaHomeResultCallback callback) {
        if (tuyaHome == null) {
            return;
        }

        tuyaHome.getHomeLocalCache(new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean homeBean) {
                if (homeBean == null || homeBean.getHomeId() == 0 || callback == null) {
                    L.e(TAG, "getHomeLocalCache data error or callback is null.");
                    return;
                }

                if (callback instanceof HomeDetailResultCallback) {
                    ((HomeDetailResultCallback) callback).onHomeDetail(homeBean, true);
                } else {
                    callback.onSuccess(homeBean);
                }

                // Only OnFamilyDetailExObserver instances receive local-cache data; plain detail
                // observers wait for the cloud result.
                for (OnFamilyDetailObserver detailObserver : familyDetailObservers) {
                    if (detailObserver instanceof OnFamilyDetailExObserver) {
                        ((OnFamilyDetailExObserver) detailObserver).onLocalFamilyDetail(homeBean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }

    private void fetchHomeDetailFromCloud(final ITuyaHomeResultCallback callback) {
        if (tuyaHome == null) {
            return;
        }

        tuyaHome.getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                // Reads the field when the response arrives: if the instance was released in the
                // meantime, as on logout or removal of the current home, or it has no bean, the
                // result is dropped and the callback is not called.
                if (tuyaHome == null || tuyaHome.getHomeBean() == null) {
                    L.e(TAG, "getHomeDetail data error");
                    return;
                }

                if (callback != null) {
                    if (callback instanceof HomeDetailResultCallback) {
                        ((HomeDetailResultCallback) callback).onHomeDetail(homeBean, false);
                    } else {
                        callback.onSuccess(homeBean);
                    }
                }

                // Unlike the local path, every detail observer receives cloud results, not only
                // the Ex ones.
                for (OnFamilyDetailObserver detailObserver : familyDetailObservers) {
                    detailObserver.onFamilyDetail(homeBean);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * Empties the change, detail and getter lists; toolbar and net-changed observers are kept, so
     * they survive logout and destroy.
     */
    private void clearObservers() {
        familyChangeObservers.clear();
        familyDetailObservers.clear();
        currentFamilyGetters.clear();

        if (homeResultCallbacks != null) {
            homeResultCallbacks.clear();
        }
    }

    @Override
    public void onLogin() {
        L.i(TAG, "onLogin");
        registerHomeChangeListener();
    }

    /**
     * Forgets the current home in memory and preferences, drops observers and the home list, and
     * unregisters push events; a later onLogin registers the listener again.
     */
    @Override
    public void onLogout() {
        releaseHomeInstance();
        saveCurrentFamily(0, "");

        clearObservers();

        familyRemovalTracker.clear();

        currentHomeBeans.clear();

        unregisterHomeChangeListener();
    }

    /**
     * Unlike onLogout, the persisted current home is left as is, so a new service instance
     * restores it in its constructor.
     */
    @Override
    public void onDestroy() {
        releaseHomeInstance();

        clearObservers();

        familyRemovalTracker.clear();

        currentHomeBeans.clear();

        unregisterHomeChangeListener();

        extraInfoLoader.onDestroy();
    }

    /**
     * Unregisters the status listener before destroying the instance, and nulls the field so
     * ensureHomeInstance can recreate it.
     */
    private void releaseHomeInstance() {
        if (tuyaHome != null) {
            tuyaHome.unRegisterHomeStatusListener(homeStatusListener);
            tuyaHome.onDestroy();
            tuyaHome = null;
        }
    }

    /**
     * Overwrites the field without releasing a held instance; callers avoid that through
     * resetHomeInstance or the null check in ensureHomeInstance.
     */
    private void createHomeInstance(long homeId) {
        tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        tuyaHome.registerHomeStatusListener(homeStatusListener);
    }

    /**
     * Keeps memory and preferences in step; every change of the current home is persisted here,
     * including clearing with 0 and "".
     */
    private void saveCurrentFamily(long homeId, String homeName) {
        currentFamilyId = homeId;
        currentFamilyName = homeName;
        PreferencesUtil.set(EXTRA_CURRENT_FAMILY_ID, currentFamilyId);
        PreferencesUtil.set(EXTRA_CURRENT_FAMILY_NAME, currentFamilyName);
    }

    @Override
    public long getCurrentHomeId() {
        return currentFamilyId;
    }

    @Override
    public String getCurrentHomeName() {
        return currentFamilyName;
    }

    /**
     * Returns the live in-memory map when it has entries; otherwise a new map parsed from
     * preferences, which is not stored back into the cache.
     */
    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        if (extraInfoCache != null && !extraInfoCache.isEmpty()) {
            return extraInfoCache;
        }
        return loadExtraInfoFromPrefs();
    }

    @Override
    public void requestHomeExtraInfo(final IResultCallback callback) {
        extraInfoLoader.requestExtraInfo(new ITuyaResultCallback<Map<Long, FamilyExtraInfoBean>>() {
            @Override
            public void onSuccess(Map<Long, FamilyExtraInfoBean> extraInfoBeanMap) {

                // The cache is cleared before filling, so a null result leaves it empty while
                // preferences keep the previous JSON.
                extraInfoCache.clear();
                if (extraInfoBeanMap != null) {
                    extraInfoCache.putAll(extraInfoBeanMap);
                    saveExtraInfo(extraInfoBeanMap);
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Serializes the map with fastjson; the null branch stores an empty string, which
     * loadExtraInfoFromPrefs reads back as an empty map.
     */
    private void saveExtraInfo(Map<Long, FamilyExtraInfoBean> extraInfoBeanMap) {
        if (extraInfoBeanMap == null) {
            PreferencesUtil.set(FAMILY_INFO_EXTRA_KEY, "");
        } else {
            String json = JSON.toJSONString(extraInfoBeanMap);
            PreferencesUtil.set(FAMILY_INFO_EXTRA_KEY, json);
        }
    }

    /**
     * Parses the stored JSON object key by key, turning each key into a home id with HomeIdParser.
     * A NumberFormatException or JSONException is logged, and the entries parsed before it are
     * still returned in the order the object yields its keys.
     */
    private Map<Long, FamilyExtraInfoBean> loadExtraInfoFromPrefs() {
        Map<Long, FamilyExtraInfoBean> extraInfoBeanMap = new LinkedHashMap<>();

        try {
            String string = PreferencesUtil.getString(FAMILY_INFO_EXTRA_KEY);
            if (string == null || string.isEmpty()) {
                return extraInfoBeanMap;
            }

            JSONObject jsonObject = JSON.parseObject(string);
            if (jsonObject == null || jsonObject.isEmpty()) {
                return extraInfoBeanMap;
            }

            Set<String> keySet = jsonObject.keySet();
            if (keySet == null || keySet.isEmpty()) {
                return extraInfoBeanMap;
            }

            for (String key : keySet) {
                long homeId = HomeIdParser.parseHomeId(key);
                FamilyExtraInfoBean familyExtraInfoBean =
                        jsonObject.getObject(key, FamilyExtraInfoBean.class);
                extraInfoBeanMap.put(homeId, familyExtraInfoBean);
            }
        } catch (NumberFormatException | JSONException ex) {
            L.e(TAG, ex.getMessage());
        }

        return extraInfoBeanMap;
    }

    /**
     * Returns the live list, which handleHomeList clears and refills on every query.
     */
    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return currentHomeBeans;
    }

    @Override
    public void processInvitation(final long homeId, boolean isAgree, final IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, isAgree, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            // The caller is told first, then the home list is re-queried.
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }

                refreshFamilyList();
            }
        });
    }

    /**
     * Any id other than -1, including 0, is looked up in the SDK data cache; -1 returns null
     * directly.
     */
    private HomeBean currentHomeBean() {
        if (currentFamilyId != -1) {
            return TuyaHomeSdk.getDataInstance().getHomeBean(currentFamilyId);
        } else {
            return null;
        }
    }

    /**
     * break leaves only the inner loop, so scanning continues through later rooms and, if a device
     * were listed in several rooms, the last such room wins; null when no room lists it.
     */
    private RoomBean findRoomByDevId(String devId, HomeBean homeBean) {
        RoomBean foundRoom = null;
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<DeviceBean> deviceBeanList = roomBean.getDeviceList();
            if (deviceBeanList == null || deviceBeanList.isEmpty()) {
                continue;
            }

            for (DeviceBean deviceBean : deviceBeanList) {
                if (deviceBean.getDevId().equals(devId)) {
                    foundRoom = roomBean;
                    break;
                }
            }
        }

        return foundRoom;
    }

    /**
     * Same scan as findRoomByDevId, matching groups by id, with the same last-match rule.
     */
    private RoomBean findRoomByGroupId(long groupId, HomeBean homeBean) {
        RoomBean foundRoom = null;
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<GroupBean> groupBeanList = roomBean.getGroupList();
            if (groupBeanList == null || groupBeanList.isEmpty()) {
                continue;
            }

            for (GroupBean groupBean : groupBeanList) {
                if (groupBean.getId() == groupId) {
                    foundRoom = roomBean;
                    break;
                }
            }
        }

        return foundRoom;
    }

    /**
     * Returns null when the SDK has no cached bean for the current home.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        HomeBean homeBean = currentHomeBean();
        if (homeBean != null) {
            return findRoomByDevId(devId, homeBean);
        } else {
            return null;
        }
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long mGroupId) {
        HomeBean homeBean = currentHomeBean();
        if (homeBean != null) {
            return findRoomByGroupId(mGroupId, homeBean);
        } else {
            return null;
        }
    }

    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver meshObserver) {
        if (!toolbarObservers.contains(meshObserver)) {
            toolbarObservers.add(meshObserver);
        }
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver observer) {
        if (toolbarObservers.contains(observer)) {
            toolbarObservers.remove(observer);
        }
    }

    /**
     * Broadcasts the flag to every registered toolbar observer; no state is kept.
     */
    @Override
    public void updateToolbar(boolean showFamilyView) {
        if (!toolbarObservers.isEmpty()) {
            for (OnFamilyUpdateToolBarObserver observer : toolbarObservers) {
                observer.onUpdateToolBar(showFamilyView);
            }
        }
    }

    @Override
    public void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (!netChangedObservers.contains(observer)) {
            netChangedObservers.add(observer);
        }
    }

    @Override
    public void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {
        if (netChangedObservers.contains(observer)) {
            netChangedObservers.remove(observer);
        }
    }

    /**
     * Called only from resubscribe after a successful refresh, signalling that the current home's
     * cached detail changed.
     */
    private void notifyNetChangedObservers() {
        if (!netChangedObservers.isEmpty()) {
            for (CacheUpdatedOnNetChangedObserver observer : netChangedObservers) {
                observer.onCacheUpdated();
            }
        }
    }

    /**
     * Only OnFamilyDetailCloudObserver instances receive these details, which come from dismiss,
     * leave and resubscribe rather than getHomeDetail.
     */
    private void notifyCloudDetailObservers(HomeBean homeBean) {
        if (familyDetailObservers == null || familyDetailObservers.isEmpty()) {
            return;
        }

        for (OnFamilyDetailObserver observer : familyDetailObservers) {
            if (observer instanceof OnFamilyDetailCloudObserver) {
                observer.onFamilyDetail(homeBean);
            }
        }
    }

    @Override
    public void initialize() {
        L.i(TAG, "initialize");
        registerHomeChangeListener();
    }

    /**
     * compareAndSet makes both methods idempotent: this service registers the listener at most
     * once and unregisters it only when it is registered.
     */
    private void registerHomeChangeListener() {
        if (listenerRegistered.compareAndSet(false, true)) {
            L.i(TAG, "registerHomeChangeListener");
            TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(homeChangeListener);
        }
    }

    private void unregisterHomeChangeListener() {
        if (listenerRegistered.compareAndSet(true, false)) {
            L.i(TAG, "unregisterHomeChangeListener");
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(homeChangeListener);
        }
    }
}
