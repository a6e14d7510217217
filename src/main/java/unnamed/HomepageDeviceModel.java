/*
 * Keeps the page data of the current home and posts it to the caller's handler. loadHome registers
 * the listeners once and asks the family service for the current home. That answer, a family
 * shift, or a resume with a different home leads to requestDetail, whose detail callback rebuilds
 * the rooms and the data manager's shared card list in showHome. Device, group and room-relation
 * changes call refreshData to fetch the detail again. Snapshots go out as MSG_HOME_DATA when
 * HomeDataPusher delivers items or the home name changes; onDestroy undoes the registrations.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current home of the family service into FamilyHomeDataManager and sends the page data
 * (MSG_HOME_DATA with a HomepageData, MSG_NO_HOME) to the handler. It reloads when the family
 * shifts, devices are added or removed or moved to another room (the home page service), and
 * forwards card updates of the data caches.
 */
public class HomepageDeviceModel implements IHomepageModel, FamilyHomeDataManager.OnDataGetListener, HomeDataPusher.Receiver {

    /**
     * Message codes for the handler: MSG_HOME_DATA carries a HomepageData as obj, MSG_HOME_ERROR
     * carries the error message text, and MSG_NO_HOME carries nothing.
     */
    public static final int MSG_HOME_DATA = 0x4801;
    public static final int MSG_NO_HOME = 0x4802;
    public static final int MSG_HOME_ERROR = 0x4803;

    private final Context context;
    private final Activity activity;
    private final Handler handler;
    private final CheckPermissionUtils permissionUtils;
    private final AbsFamilyService familyService;
    /**
     * Shared singleton: its card list is the one the page reads, filled in place by showHome and
     * emptied by clearData.
     */
    private final FamilyHomeDataManager dataManager = FamilyHomeDataManager.getInstance();
    private final DeviceDataCache deviceItems = new DeviceDataCache();
    private final GroupDataCache groupItems = new GroupDataCache();
    private final List<RoomUIBean> rooms = new ArrayList<>();

    /**
     * Zero until the first requestDetail; refreshData does nothing while it is zero.
     */
    private long homeId;
    private String homeName = "";
    /**
     * True until requestDetail has run once, unless setLoadState sets it again; only then is true
     * passed to getHomeDetail.
     */
    private boolean firstLoad = true;
    /**
     * Set by refreshData or setLoadState, and cleared by either outcome of the detail callback.
     */
    private boolean refreshing;
    /**
     * True from showHome until clearData.
     */
    private boolean dataReady;
    private boolean filterEnabled;
    private boolean interceptTopOpt;
    /**
     * Guards the registrations in loadHome and onDestroy so each happens once per cycle, and stops
     * publish after onDestroy.
     */
    private boolean listening;

    private final OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onCurrentFamilyInfoGet(long familyId, String familyName) {
            // Cancelled on its first answer, so a later answer from the family service does not
            // start a second detail request.
            familyService.cancelRequestCurrentFamilyInfo(this);
            requestDetail(familyId);
        }
    };

    private final OnFamilyChangeExObserver familyObserver = new OnFamilyChangeExObserver() {
        @Override
        public void onFamilyShift(long familyId, String familyName) {
            requestDetail(familyId);
        }

        @Override
        public void onNoFamily() {
            // The data is emptied first; MSG_NO_HOME carries no payload.
            clearData();
            handler.sendEmptyMessage(MSG_NO_HOME);
        }

        @Override
        public void onFamilyNameChanged(String name) {
            // Republishes the cards already held under the new name, without a new detail request.
            homeName = name;
            publish();
        }

        @Override
        public void onCurrentFamilyRemoved(long familyId, String familyName, boolean removedBySelf) {
            // Only empties the data; nothing is sent here.
            clearData();
        }
    };

    private final OnDeviceServiceListener deviceServiceListener = new OnDeviceServiceListener() {
        @Override
        public void onDevicesAdd(List<String> devIds, boolean isSigleDevice) {
            // Every device service event, whatever its arguments, triggers a full detail refresh
            // of the current home.
            refreshData();
        }

        @Override
        public void onGroupAdd(long groupId) {
            refreshData();
        }

        @Override
        public void onDeviceRemoved(String devId) {
            refreshData();
        }

        @Override
        public void onDeviceNameChanged(String devId, String name) {
            refreshData();
        }

        @Override
        public void onGroupNameChanged(long groupId, String groupName) {
            refreshData();
        }

        @Override
        public void onGroupDissolved(long groupId) {
            refreshData();
        }

        @Override
        public void onShareFamilyRemoved() {
            refreshData();
        }

        @Override
        public void onShareGroupChanged(List<GroupBean> shareGroupList) {
            refreshData();
        }

        @Override
        public void onShareDeviceChanged(List<DeviceBean> shareDeviceList) {
            refreshData();
        }
    };

    /**
     * Other modules' changes of the home's content: a device or group moved to another room.
     */
    private final HomepageServiceListener homepageListener = new HomepageServiceListener() {
        @Override
        public void onRoomRelationChanged() {
            refreshData();
        }

        @Override
        public void onCreateFamilySuccess() {
        }

        @Override
        public void onFamilyDevsChanged() {
        }

        @Override
        public void onNetChangedUpdateCache() {
        }
    };

    private final ITuyaHomeResultCallback detailCallback = new ITuyaHomeResultCallback() {
        @Override
        public void onSuccess(HomeBean homeBean) {
            refreshing = false;
            // A detail that arrives after the home changed carries another id and is dropped, so
            // an older request cannot overwrite the new home's cards; refreshing is cleared either
            // way.
            if (homeBean != null && homeBean.getHomeId() == homeId) {
                showHome(homeBean);
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            refreshing = false;
            // The handler gets the error text, and data already held is left as it was.
            handler.obtainMessage(MSG_HOME_ERROR, errorMsg).sendToTarget();
        }
    };

    public HomepageDeviceModel(Context context, Activity activity, Handler handler, CheckPermissionUtils permissionUtils) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.permissionUtils = permissionUtils;
        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // Both caches report loaded data to onDataLoaded, which asks the data manager to notify
        // when ready.
        deviceItems.setOnDataGetListener(this);
        groupItems.setOnDataGetListener(this);
    }

    /**
     * Commands can be sent while the network is up.
     */
    @Override
    public boolean canOperate() {
        // Checked on the application context at each call.
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public long findItemIndex(long id) {
        // Scans the shared cards for the first id equal to ID_START_GROUP + id; returns -1 when
        // none matches, including on an empty list.
        List<HomeItemUIBean> items = getHomeItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(HomeItemUIBean.ID_START_GROUP + id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object getItemData(HomeItemUIBean itemUIBean) {
        return dataManager.getItemData(itemUIBean);
    }

    @Override
    public void setLoadState(boolean isFirstLoad, boolean isRefresh) {
        firstLoad = isFirstLoad;
        refreshing = isRefresh;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public long getHomeId() {
        return homeId;
    }

    @Override
    public void setHomeId(long homeId) {
        // The data manager hears of a home change only when the id differs; setting the same id
        // twice does nothing.
        if (this.homeId != homeId) {
            this.homeId = homeId;
            dataManager.notifyHomeChanged(homeId);
        }
    }

    /**
     * Starts listening to the family, device and data services, then asks for the current home.
     */
    @Override
    public void loadHome() {
        // Without a family service nothing is registered and no message is ever sent.
        if (familyService == null) {
            return;
        }
        // Registration runs once per listening cycle, while the current-family request below runs
        // on every call.
        if (!listening) {
            listening = true;
            dataManager.addDataGetListener(this);
            dataManager.registerListeners();
            HomeDataPusher.register(this);
            familyService.registerFamilyShiftObserver(familyObserver);
            AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
            if (deviceService != null) {
                deviceService.registerDeviceServiceListener(deviceServiceListener);
            }
            AbsHomepageService homepageService = (AbsHomepageService) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
            // The room-relation listener is set only when the homepage service is a
            // HomepageServiceImpl.
            if (homepageService instanceof HomepageServiceImpl) {
                ((HomepageServiceImpl) homepageService).setHomepageServiceListener(homepageListener);
            }
        }
        familyService.requestCurrentFamilyInfo(familyGetter);
    }

    private void requestDetail(long familyId) {
        // NONE_FAMILY_ID leaves the home id, the name and the data untouched.
        if (familyId == AbsFamilyService.NONE_FAMILY_ID) {
            return;
        }
        setHomeId(familyId);
        // The name comes from the family service for now and is replaced by the detail's name in
        // showHome.
        homeName = familyService.getCurrentHomeName();
        familyService.getHomeDetail(detailCallback, firstLoad);
        // Example: loadHome asks for home 7 with firstLoad true, and a later shift to home 9 asks
        // with false.
        firstLoad = false;
    }

    @Override
    public void refreshData() {
        // Needs a home id from requestDetail; the detail reply goes through the same id check in
        // detailCallback.
        if (familyService != null && homeId != 0) {
            refreshing = true;
            familyService.getHomeDetail(detailCallback, false);
        }
    }

    private void showHome(HomeBean homeBean) {
        homeName = homeBean.getName();
        // Rooms are rebuilt from scratch; a home with null rooms ends with none.
        rooms.clear();
        if (homeBean.getRooms() != null) {
            for (RoomBean room : homeBean.getRooms()) {
                rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
            }
        }
        List<HomeItemUIBean> items = new ArrayList<>();
        // Device cards come first, in the order deviceItems.beansOf gives, then group cards; a
        // null group list adds none.
        for (DeviceBean device : deviceItems.beansOf(homeBean)) {
            items.add(deviceItems.buildItem(device));
        }
        if (homeBean.getGroupList() != null) {
            for (GroupBean group : homeBean.getGroupList()) {
                items.add(groupItems.buildItem(group));
            }
        }
        List<HomeItemUIBean> homeItems = dataManager.getHomeItems();
        // The shared list is cleared and refilled in place rather than replaced, so holders of the
        // list from getHomeItems see the new cards.
        homeItems.clear();
        homeItems.addAll(items);
        // Marked ready before asking the data manager to drop stale items and notify.
        dataReady = true;
        dataManager.clearStaleItems();
        dataManager.notifyIfReady();
    }

    @Override
    public void onHomeItems(List<HomeItemUIBean> items) {
        // The pushed items are ignored; publish builds the snapshot from this model's own state.
        publish();
    }

    private void publish() {
        // Before loadHome registers, or after onDestroy, nothing is posted.
        if (!listening) {
            return;
        }
        handler.obtainMessage(MSG_HOME_DATA, getHomepageData()).sendToTarget();
    }

    @Override
    public void clearData() {
        // Clears the shared list in place; the home id is kept.
        dataReady = false;
        rooms.clear();
        dataManager.getHomeItems().clear();
    }

    @Override
    public void onResume() {
        // Picks up a home switch made while the page was paused; the same home triggers nothing.
        if (familyService != null && familyService.getCurrentHomeId() != homeId) {
            requestDetail(familyService.getCurrentHomeId());
        }
    }

    @Override
    public List<HomeItemUIBean> getHomeItems() {
        return dataManager.getHomeItems();
    }

    @Override
    public List<RoomUIBean> getRooms() {
        return rooms;
    }

    @Override
    public boolean isEmpty() {
        return getHomeItems().isEmpty();
    }

    @Override
    public boolean isDataReady() {
        return dataReady;
    }

    @Override
    public HomepageData getHomepageData() {
        // Copies both lists, so the snapshot stays as it was when posted despite later rebuilds.
        return new HomepageData(homeId, homeName, new ArrayList<>(rooms), new ArrayList<>(getHomeItems()));
    }

    @Override
    public ITuyaHome getHome() {
        return familyService == null ? null : familyService.getTuyaHome();
    }

    @Override
    public boolean isFiltered(String itemId) {
        // Reports no item as filtered, whatever the filter state.
        return false;
    }

    @Override
    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    @Override
    public boolean isInterceptTopOpt() {
        return interceptTopOpt;
    }

    @Override
    public void onDataLoaded() {
        dataManager.notifyIfReady();
    }

    @Override
    public void setFilterState(boolean filterEnable, boolean interceptTopOpt) {
        // Only stores the flags, which isFilterEnabled and isInterceptTopOpt read back.
        this.filterEnabled = filterEnable;
        this.interceptTopOpt = interceptTopOpt;
    }

    /**
     * Opens the panel of the card's device or group.
     */
    public void openPanel(HomeItemUIBean itemBean) {
        AbsPanelCallerService panelCaller = (AbsPanelCallerService) ServiceManager.getInstance().getService(AbsPanelCallerService.class.getName());
        Object data = dataManager.getItemData(itemBean);
        // Nothing opens without the panel caller, or when the data is neither a DeviceBean nor a
        // GroupBean.
        if (panelCaller == null) {
            return;
        }
        if (data instanceof DeviceBean) {
            panelCaller.goPanelWithCheckAndTip(activity, ((DeviceBean) data).getDevId());
        } else if (data instanceof GroupBean) {
            // Groups open by group id, with false as the extra argument.
            panelCaller.goPanelWithCheckAndTip(activity, ((GroupBean) data).getId(), false);
        }
    }

    /**
     * Flips the switch data point of the card's device or group.
     */
    public void toggleSwitch(HomeItemUIBean itemBean) {
        AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        IClientParseBean parseBean = dataManager.getParseBean(itemBean.getId());
        // Nothing is sent without the device service, without a parse bean for the card's id, or
        // when the parse bean has no switch.
        if (deviceService == null || parseBean == null || !parseBean.hasSwitch()) {
            return;
        }
        // The dps string comes from the parse bean's switch data point and goes unchanged to the
        // device or group id, with no callback.
        String dps = parseBean.getSwitchDpParseBean().getDps();
        Object data = dataManager.getItemData(itemBean);
        if (data instanceof DeviceBean) {
            deviceService.publishDps(((DeviceBean) data).getDevId(), dps, null);
        } else if (data instanceof GroupBean) {
            deviceService.publishDps(((GroupBean) data).getId(), dps, null);
        }
    }

    /**
     * Stops listening; the data manager keeps its items for the next page.
     */
    public void onDestroy() {
        if (!listening) {
            return;
        }
        listening = false;
        // null is passed to addDataGetListener in this model's place.
        dataManager.addDataGetListener(null);
        HomeDataPusher.unregister(this);
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyObserver);
            // Cancels a current-family request that may still be pending from loadHome.
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        AbsDeviceService deviceService = (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.unregisterDeviceServiceListener(deviceServiceListener);
        }
        AbsHomepageService homepageService = (AbsHomepageService) ServiceManager.getInstance().getService(AbsHomepageService.class.getName());
        // The homepage listener is cleared the same way it was set, only for HomepageServiceImpl.
        if (homepageService instanceof HomepageServiceImpl) {
            ((HomepageServiceImpl) homepageService).setHomepageServiceListener(null);
        }
    }
}
