/*
 * Turns the current home's devices into home-screen item beans and keeps them in the DataCache
 * base, keyed by item id. beansOf gathers owned and shared devices. buildItem fills one item with
 * the name, icon, online and share flags, plus room and parse data from the family and device
 * services. The update and remove methods pass single-device changes to putItem and
 * removeItemById.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The current home's devices, shared ones included.
 */
public class DeviceDataCache extends DataCache<DeviceBean> {

    @Override
    public Object getRealId(String itemId) {
        // Strips the device prefix that itemIdOf adds, so the prefix followed by "abc" gives back
        // "abc". The id must start with that prefix.
        return itemId.substring(HomeItemUIBean.ID_START_DEV.length());
    }

    @Override
    protected String itemIdOf(DeviceBean bean) {
        return HomeItemUIBean.ID_START_DEV + bean.getDevId();
    }

    @Override
    protected List<DeviceBean> beansOf(HomeBean homeBean) {
        List<DeviceBean> devices = new ArrayList<>();
        // Either list can be null on the home bean. A missing list adds nothing, so a home with
        // neither list yields an empty list.
        if (homeBean.getDeviceList() != null) {
            devices.addAll(homeBean.getDeviceList());
        }
        if (homeBean.getSharedDeviceList() != null) {
            devices.addAll(homeBean.getSharedDeviceList());
        }
        return devices;
    }

    @Override
    public HomeItemUIBean buildItem(DeviceBean bean) {
        HomeItemUIBean item = new HomeItemUIBean();
        item.setId(itemIdOf(bean));
        item.setTitle(bean.getName());
        item.setIconUrl(bean.getIconUrl());
        item.setOnline(bean.getIsOnline());
        item.setShared(bean.getIsShare());
        AbsFamilyService familyService = familyService();
        AbsDeviceService deviceService = deviceService();
        // Either service may be unregistered; in that case fillItem receives null room and parse
        // data.
        fillItem(item, familyService == null ? null : familyService.getRoomBeanByDevIdFromCurrentFamily(bean.getDevId()),
                deviceService == null ? null : deviceService.getDeviceParse(bean.getDevId()));
        return item;
    }

    public void updateItem(DeviceBean bean, String dps) {
        // The dps argument is not read; the item is rebuilt from the bean as a whole.
        putItem(bean);
    }

    public void updateOnline(DeviceBean bean, boolean online) {
        // The online flag is not read either; buildItem takes online state from the bean.
        putItem(bean);
    }

    public void removeItem(String devId) {
        removeItemById(HomeItemUIBean.ID_START_DEV + devId);
    }
}
