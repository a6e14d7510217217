/*
 * Home-page item cache of the current home's groups, built on DataCache. beansOf merges own and
 * shared groups. itemIdOf and getRealId map a group id to and from the prefixed item id. buildItem
 * fills title, icon, online state, room and device parse data. updateItem and removeItem change
 * single entries through putItem and removeItemById.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The current home's groups, shared ones included. A group counts as online while any of its
 * devices is.
 */
public class GroupDataCache extends DataCache<GroupBean> {

    @Override
    public Object getRealId(String itemId) {
        // Reverses itemIdOf by cutting the group prefix and parsing the rest as a Long;
        // prefix+"42" gives 42L. A non-numeric rest throws NumberFormatException.
        return Long.valueOf(itemId.substring(HomeItemUIBean.ID_START_GROUP.length()));
    }

    @Override
    protected String itemIdOf(GroupBean bean) {
        return HomeItemUIBean.ID_START_GROUP + bean.getId();
    }

    @Override
    protected List<GroupBean> beansOf(HomeBean homeBean) {
        List<GroupBean> groups = new ArrayList<>();
        // Either list may be null and is then skipped, so a home with neither gives an empty list.
        if (homeBean.getGroupList() != null) {
            groups.addAll(homeBean.getGroupList());
        }
        if (homeBean.getSharedGroupList() != null) {
            groups.addAll(homeBean.getSharedGroupList());
        }
        return groups;
    }

    @Override
    public HomeItemUIBean buildItem(GroupBean bean) {
        HomeItemUIBean item = new HomeItemUIBean();
        item.setId(itemIdOf(bean));
        item.setTitle(bean.getName());
        item.setIconUrl(bean.getIconUrl());
        boolean online = false;
        if (bean.getDeviceBeans() != null) {
            for (DeviceBean device : bean.getDeviceBeans()) {
                // OR over all member devices: one online device is enough, and a group with no
                // devices is offline.
                online |= device.getIsOnline();
            }
        }
        item.setOnline(online);
        AbsFamilyService familyService = familyService();
        AbsDeviceService deviceService = deviceService();
        // Room and device parse data are looked up by group id. A missing service passes null for
        // that part to fillItem.
        fillItem(item, familyService == null ? null : familyService.getRoomBeanByGroupIdFromCurrentFamily(bean.getId()),
                deviceService == null ? null : deviceService.getDeviceParse(bean.getId()));
        return item;
    }

    public void updateItem(GroupBean bean, String dps) {
        // The item is rebuilt from the bean itself through putItem.
        putItem(bean);
    }

    public void removeItem(long groupId) {
        // Builds the same prefixed id as itemIdOf, so the right cache entry is removed.
        removeItemById(HomeItemUIBean.ID_START_GROUP + groupId);
    }
}
