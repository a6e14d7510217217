/*
 * Immutable holder of one published page state: home id, home name, rooms and cards. The lists are
 * stored as given, not copied, and HomepageDeviceModel passes fresh copies, so a posted snapshot
 * stays fixed.
 */
package unnamed;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.List;

/**
 * What the home page shows: the current home, its rooms and its cards.
 */
public class HomepageData {
    private final long homeId;
    private final String homeName;
    private final List<RoomUIBean> rooms;
    /**
     * Devices first, then groups, when built by HomepageDeviceModel.
     */
    private final List<HomeItemUIBean> items;

    public HomepageData(long homeId, String homeName, List<RoomUIBean> rooms, List<HomeItemUIBean> items) {
        this.homeId = homeId;
        this.homeName = homeName;
        this.rooms = rooms;
        this.items = items;
    }

    public long getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public List<RoomUIBean> getRooms() {
        return rooms;
    }

    public List<HomeItemUIBean> getItems() {
        return items;
    }
}
