/*
 * Models one homepage card: a device or a group, recognised by the prefix of its id, with a title,
 * online and share flags, a switch status, sort positions, and optional per-dp entries, sensor
 * entries and monitor state. The sub-item list drives hasSubItems and isShowAllSubItems. An item
 * map built from this bean at creation hangs off each instance. equals and hashCode use toString,
 * so every field printed there takes part in equality and nothing else does. clone is shallow.
 */
package com.tuya.smart.homepage.view.bean;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeItemUIBean implements IDevUIBean, IHomeUIItem, Serializable, Cloneable {

    /**
     * Checks only the prefix of the given id; a null id throws NullPointerException.
     */
    public static boolean isGroup(String id) {
        return id.startsWith(ID_START_GROUP);
    }

    public static boolean isDevice(String id) {
        return id.startsWith(ID_START_DEV);
    }

    public static final String ID_START_GROUP = "group-";
    public static final String ID_START_DEV = "dev-";
    public static final int SWITCH_STATUS_NONE = 0;
    public static final int SWITCH_STATUS_ON = 1;
    public static final int SWITCH_STATUS_OFF = 2;
    /**
     * Switch states stored in switchStatus; new beans start at SWITCH_STATUS_NONE.
     */
    public static final int SWITCH_STATUS_OUTLINE = -1;

    private String id;
    private String title;
    private boolean isOnline;
    private boolean isShared;
    private int switchStatus = SWITCH_STATUS_NONE;

    /**
     * Both sort positions start at -1 until a setter assigns one.
     */
    private int roomSortId = -1;
    private int clientSortId = -1;
    private boolean isShowAllSubItems = false;

    private List<ClientDpUiBean> deviceUiBeanList;


    private List<SensorUIBean> mSensorUIBeanList;


    /**
     * Created during field initialisation with this bean as its argument, so each bean gets its
     * own map instance.
     */
    private IItemMap mItemMap = new FamilyItemMap(HomeItemUIBean.this);

    private MonitorUIBean mMonitorUIBean;

    private String statusTip;
    private long errorCode;

    /**
     * Starts at -1 until setActiveTime is called; it is not part of toString, so it does not
     * affect equality.
     */
    private long activeTime = -1L;

    private String iconUrl;
    private String roomBelong;
    /**
     * Copy-on-write, so iterating it in roomBelongListToString works on a snapshot even if another
     * thread adds rooms meanwhile.
     */
    private List<Long> mRoomBelongList = new CopyOnWriteArrayList<>();

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public IItemMap getItemMap() {
        return mItemMap;
    }

    public List<Long> getRoomBelongList() {
        return mRoomBelongList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    public boolean hasSubItems() {
        // A null list and an empty list both count as no sub-items.
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    public boolean isShared() {
        return isShared;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowAllSubItems() {
        // The stored flag counts only while sub-items exist and the item is online; an offline
        // item reports false even if the flag was set.
        return hasSubItems() && isShowAllSubItems && isOnline();
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        isShowAllSubItems = showAllSubItems;
    }

    public boolean isGroup() {
        // Same prefix test as the static isGroup, applied to this bean's id, which must be set
        // first.
        return getId().startsWith(ID_START_GROUP);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public MonitorUIBean getMonitorUIBean() {
        return mMonitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        mMonitorUIBean = monitorUIBean;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return mSensorUIBeanList;
    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeanList) {
        mSensorUIBeanList = sensorUIBeanList;
    }

    @Override
    public String toString() {
        // The monitor text is appended with no separator and leaves out nothing when absent;
        // sensor entries and roomBelong are not printed.
        String monitorStr = getMonitorUIBean() == null ? "" : getMonitorUIBean().toString();

        return "HomeItemUIBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isOnline=" + isOnline +
                ", isWifiOnline=" + "" +
                ", isShared=" + isShared +
                ", roomSortId=" + roomSortId +
                ", clientSortId=" + clientSortId +
                ", switchStatus=" + switchStatus +
                ", errorCode=" + getErrorCode() +
                ", isShowAllSubItems=" + isShowAllSubItems +
                ", statusTip=" + getStatusTip() +
                ", iconUrl='" + iconUrl + '\'' +
                ", deviceUiBeanList=" + deviceUiBeanListToString() +
                ", mRoomBelongList=" + roomBelongListToString() +
                monitorStr +
                '}';
    }

    /**
     * Two entries print as "[a,b,]" with a trailing comma; a null list prints "null", which
     * differs from an empty list's "[]".
     */
    private String deviceUiBeanListToString() {
        if (deviceUiBeanList == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (ClientDpUiBean homeItemDeviceUiBean : deviceUiBeanList) {
            sb.append(homeItemDeviceUiBean.toString());
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    private String roomBelongListToString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (Long aLong : getRoomBelongList()) {
            sb.append(aLong);
            sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            // Because equality goes through toString, it also calls toString on every sub-entry
            // and the monitor bean.
            return toString().equals(o.toString());
        }
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the lists, the monitor bean and the item map
        // are shared with the original.
        return super.clone();
    }
}
