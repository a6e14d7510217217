/*
 * Keeps a home's devices or groups in an insertion-ordered map that every read first brings in
 * line with the home the listener reports, and mirrors single changes into the listener's list of
 * home cards. Subclasses say which beans a home holds, how each is keyed and how its card is
 * built; the base class does the syncing, locking and card replacement. Reads and map changes are
 * synchronized on the cache, while card updates and the listener's onDataLoaded run after the lock
 * is released. A listener must be set before any data appears, since the home comes only from it.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices or groups of the current home, keyed by home item id ("dev-…", "group-…"). The
 * cache fills itself from the listener's home whenever that home or its number of beans changes;
 * updates and removals also refresh the matching home item and tell the listener.
 */
public abstract class DataCache<B> {

    /**
     * Keyed by item id in the order beansOf returned the beans, so getItemIds keeps the home's
     * order.
     */
    private final Map<String, B> beans = new LinkedHashMap<>();
    /**
     * Both start at -1; no list has size -1, so the first sync that finds a home always loads it.
     */
    private long loadedHomeId = -1;
    private int loadedCount = -1;
    protected FamilyHomeDataManager.OnDataGetListener listener;

    public void setOnDataGetListener(FamilyHomeDataManager.OnDataGetListener listener) {
        this.listener = listener;
    }

    public boolean isDataReady() {
        return currentHome() != null;
    }

    /**
     * Returns a copy of the keys, so callers can walk it while the cache later reloads.
     */
    public synchronized List<String> getItemIds() {
        sync();
        return new ArrayList<>(beans.keySet());
    }

    public synchronized Object getItemData(String itemId) {
        sync();
        return beans.get(itemId);
    }

    public synchronized boolean containsItem(String itemId) {
        sync();
        return beans.containsKey(itemId);
    }

    /**
     * The id the SDK uses: a String devId for devices, a Long group id for groups.
     */
    public abstract Object getRealId(String itemId);

    protected abstract String itemIdOf(B bean);

    protected abstract List<B> beansOf(HomeBean homeBean);

    /**
     * Builds the home card of one bean.
     */
    public abstract HomeItemUIBean buildItem(B bean);

    /**
     * Null while no listener is set, the listener has no home or the home has no bean; isDataReady
     * rests on this.
     */
    private HomeBean currentHome() {
        ITuyaHome home = listener == null ? null : listener.getHome();
        return home == null ? null : home.getHomeBean();
    }

    /**
     * Reloads when the home changed or gained or lost devices or groups.
     */
    private void sync() {
        HomeBean homeBean = currentHome();
        List<B> homeBeans = homeBean == null ? null : beansOf(homeBean);
        // Only the home id and the bean count are compared. Example: home 7 was loaded with 5
        // devices and now reports 6, so the map is cleared and refilled with 6 entries. With no
        // home the map keeps what it had.
        if (homeBean != null && (homeBean.getHomeId() != loadedHomeId || homeBeans.size() != loadedCount)) {
            beans.clear();
            for (B bean : homeBeans) {
                // A later bean with the same item id replaces the earlier one, so the map may hold
                // fewer entries than loadedCount.
                beans.put(itemIdOf(bean), bean);
            }
            loadedHomeId = homeBean.getHomeId();
            loadedCount = homeBeans.size();
        }
    }

    protected void putItem(B bean) {
        synchronized (this) {
            sync();
            beans.put(itemIdOf(bean), bean);
        }
        // Runs outside the synchronized block, so the listener's list and callback are not touched
        // while holding the cache's monitor.
        replaceHomeItem(itemIdOf(bean), buildItem(bean));
    }

    protected void removeItemById(String itemId) {
        synchronized (this) {
            sync();
            beans.remove(itemId);
        }
        replaceHomeItem(itemId, null);
    }

    /**
     * Finds the first card whose id matches; a null item removes it, a non-null one replaces it
     * or, when absent, is appended. A null item with no matching card changes nothing, yet
     * onDataLoaded is still called.
     */
    private void replaceHomeItem(String itemId, HomeItemUIBean item) {
        if (listener == null) {
            return;
        }
        List<HomeItemUIBean> items = listener.getHomeItems();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (itemId.equals(items.get(i).getId())) {
                index = i;
                break;
            }
        }
        if (item == null && index >= 0) {
            items.remove(index);
        } else if (item != null && index >= 0) {
            items.set(index, item);
        } else if (item != null) {
            items.add(item);
        }
        listener.onDataLoaded();
    }

    protected static AbsDeviceService deviceService() {
        // Looked up with the class name as key and cast to the service type.
        return (AbsDeviceService) ServiceManager.getInstance().getService(AbsDeviceService.class.getName());
    }

    protected static AbsFamilyService familyService() {
        return (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
    }

    /**
     * Sets the room, switch state, data point list and sensor readings of a card.
     */
    protected static void fillItem(HomeItemUIBean item, RoomBean room, IClientParseBean<?, ?> parseBean) {
        if (room != null) {
            item.setRoomBelong(room.getName());
            item.getRoomBelongList().add(room.getRoomId());
        }
        // With no parse bean only the room is set; switch status, data point and sensor lists stay
        // as they were.
        if (parseBean == null) {
            return;
        }
        item.setSwitchStatus(parseBean.hasSwitch() ? parseBean.getSwitchStatus() : HomeItemUIBean.SWITCH_STATUS_NONE);
        AbsIconFontService iconFontService = (AbsIconFontService) ServiceManager.getInstance().getService(AbsIconFontService.class.getName());
        List<ClientDpUiBean> uiBeans = new ArrayList<>();
        List<? extends IDpParseBean> operateList = parseBean.getDpParseBeanList();
        if (operateList != null) {
            for (int i = 0; i < operateList.size(); i++) {
                IDpParseBean dp = operateList.get(i);
                ClientDpUiBean uiBean = new ClientDpUiBean();
                uiBean.setParentId(item.getId());
                uiBean.setId(dp.getDpId());
                uiBean.setTitle(dp.getName());
                uiBean.setStatus(dp.getStatus());
                uiBean.setDisplayStatus(dp.getDisplayStatus());
                uiBean.setOnline(item.isOnline());
                // Each data point copies the card's online state; its switch status is OFF when
                // the device is closed and NONE otherwise, never ON.
                uiBean.setSwitchStatus(parseBean.isDeviceClose() ? HomeItemUIBean.SWITCH_STATUS_OFF : HomeItemUIBean.SWITCH_STATUS_NONE);
                uiBean.setIndex(i);
                uiBean.setBoolDp(dp instanceof IBoolDpParseBean);
                // When no icon font service is registered the icon content is an empty string
                // instead of a lookup.
                uiBean.setIconFontContent(iconFontService == null ? "" : iconFontService.getIconFontContent(dp.getIconFont()));
                uiBeans.add(uiBean);
            }
        }
        // Set even when the parse bean had no operate list, so the card then gets an empty list
        // rather than keeping an old one; the sensor list below works the same way.
        item.setDeviceUiBeanList(uiBeans);
        List<SensorUIBean> sensors = new ArrayList<>();
        List<? extends IDpParseBean> displayList = parseBean.getDpDisplayBeanList();
        if (displayList != null) {
            for (IDpParseBean dp : displayList) {
                SensorUIBean sensor = new SensorUIBean();
                sensor.setIcon(dp.getIconFont());
                sensor.setContent(dp.getStatus());
                sensors.add(sensor);
            }
        }
        item.setSensorUIBeanList(sensors);
    }
}
