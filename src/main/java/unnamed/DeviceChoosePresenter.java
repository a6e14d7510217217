/*
 * Loads the current home's detail and builds the room list plus a filtered list of the devices a
 * scene step may use. loadDataByType chooses the filter from the step type and adds room groups
 * for the task types, while loadDataByGroupId keeps the sub-devices of one gateway. Devices found
 * in rooms carry their room's name and id; home devices in no room are added afterwards without
 * them. Choosing an item opens the matching create screen. The presenter listens on the SDK event
 * bus from construction until onDestroy and finishes the activity when a condition or task refresh
 * event arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The current home's devices (and groups, for tasks) a scene step can use, by room. Types: 0/1
 * task of a manual scene/automation, 2 device condition, 9 face condition (cameras), 11 member
 * home condition (locks). The page closes once the step was saved.
 */
public class DeviceChoosePresenter extends BasePresenter implements SceneConditionRefreshEvent, SceneTaskRefreshEvent {
    private final Activity activity;
    private final IDeviceChooseView view;

    public DeviceChoosePresenter(Activity activity, IDeviceChooseView view) {
        this.activity = activity;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Type 9 keeps category "sp" and type 11 keeps "ms"; every other type needs a supported data
     * point. Type 2 accepts read-only points, and types 0 and 1 also add groups.
     */
    public void loadDataByType(final int type) {
        loadHome(new HomeFilter() {
            @Override
            public boolean accept(DeviceBean deviceBean) {
                // A device without a product bean has a null category, so types 9 and 11 reject
                // it.
                String category = deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getCategory();
                if (type == 9) {
                    return TextUtils.equals(category, "sp");
                } else if (type == 11) {
                    return TextUtils.equals(category, "ms");
                }
                return hasDataPoint(deviceBean, type == 2);
            }
        }, type == 0 || type == 1);
    }

    public void loadDataByGroupId(final String gatewayId) {
        loadHome(new HomeFilter() {
            @Override
            public boolean accept(DeviceBean deviceBean) {
                // The parent id must equal the gateway id, and only writable points count; groups
                // are never added here.
                return TextUtils.equals(deviceBean.getParentId(), gatewayId) && hasDataPoint(deviceBean, false);
            }
        }, false);
    }

    /**
     * With readable true, any bool, enum or value point qualifies, "ro" ones included; with false,
     * the point's mode must not be "ro". A device whose only point is a read-only bool passes for
     * conditions but not for tasks, and other schema types such as strings never count.
     */
    private static boolean hasDataPoint(DeviceBean deviceBean, boolean readable) {
        if (deviceBean.getSchemaMap() == null) {
            return false;
        }
        for (SchemaBean schema : deviceBean.getSchemaMap().values()) {
            boolean supported = TextUtils.equals(schema.getSchemaType(), "bool") || TextUtils.equals(schema.getSchemaType(), "enum")
                    || TextUtils.equals(schema.getSchemaType(), "value");
            if (supported && (readable || !TextUtils.equals(schema.getMode(), "ro"))) {
                return true;
            }
        }
        return false;
    }

    private void loadHome(final HomeFilter filter, final boolean withGroups) {
        TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                List<RoomUIBean> rooms = new ArrayList<>();
                List<SceneDeviceBean> devices = new ArrayList<>();
                // Holds every room device, accepted or not, so the home-level pass skips them and
                // a device the filter rejected cannot come back in through the home list.
                Set<String> roomDevIds = new HashSet<>();
                for (RoomBean room : homeBean.getRooms()) {
                    rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
                    if (room.getDeviceList() != null) {
                        for (DeviceBean deviceBean : room.getDeviceList()) {
                            roomDevIds.add(deviceBean.getDevId());
                            if (filter.accept(deviceBean)) {
                                devices.add(toSceneDevice(deviceBean, room));
                            }
                        }
                    }
                    // Groups bypass the filter; they are added whenever withGroups is set.
                    if (withGroups && room.getGroupList() != null) {
                        for (GroupBean groupBean : room.getGroupList()) {
                            SceneDeviceBean bean = new SceneDeviceBean();
                            bean.setGroup(true);
                            bean.setGroupId(groupBean.getId());
                            bean.setGroupName(groupBean.getName());
                            bean.setName(groupBean.getName());
                            bean.setIconUrl(groupBean.getIconUrl());
                            bean.setRoomName(room.getName());
                            bean.setRoomId(room.getRoomId());
                            List<DeviceBean> members = groupBean.getDeviceBeans();
                            // A group's devId is its first member's id, or null when it has no
                            // members.
                            bean.setDevId(members == null || members.isEmpty() ? null : members.get(0).getDevId());
                            devices.add(bean);
                        }
                    }
                }
                // The home list can repeat room devices, and roomDevIds keeps them from appearing
                // twice; devices without a room get no room name or id.
                if (homeBean.getDeviceList() != null) {
                    for (DeviceBean deviceBean : homeBean.getDeviceList()) {
                        if (!roomDevIds.contains(deviceBean.getDevId()) && filter.accept(deviceBean)) {
                            devices.add(toSceneDevice(deviceBean, null));
                        }
                    }
                }
                view.updateData(rooms, devices);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Only the error message reaches the view.
                view.getDataFail(errorMsg);
            }
        });
    }

    private static SceneDeviceBean toSceneDevice(DeviceBean deviceBean, RoomBean room) {
        SceneDeviceBean bean = new SceneDeviceBean();
        bean.setDevId(deviceBean.getDevId());
        bean.setName(deviceBean.getName());
        bean.setIconUrl(deviceBean.getIconUrl());
        if (room != null) {
            bean.setRoomName(room.getName());
            bean.setRoomId(room.getRoomId());
        }
        return bean;
    }

    public void chooseDevice(String devId, String roomName) {
        open(new Intent(activity, DevConditionCreateListActivity.class).putExtra("devId", devId));
    }

    public void chooseDeviceByType(String devId) {
        open(new Intent(activity, FaceDetectActivity.class).putExtra("devId", devId));
    }

    public void chooseDeviceByGroup(String devId) {
        open(new Intent(activity, DoorRecoginitionActivity.class).putExtra("devId", devId));
    }

    /**
     * A group step carries only groupId and a device step only devId.
     */
    public void chooseGroupDevice(String groupName, String devId, String roomName, boolean isGroup, long groupId) {
        Intent intent = new Intent(activity, ActionCreateListActivity.class);
        if (isGroup) {
            intent.putExtra("groupId", groupId);
        } else {
            intent.putExtra("devId", devId);
        }
        open(intent);
    }

    private void open(Intent intent) {
        // Every chooser opens its screen with position -1.
        intent.putExtra("position", -1);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onEvent(SceneConditionRefreshEventModel event) {
        // Either refresh event closes this page.
        activity.finish();
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshEventModel event) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in the constructor, so the bus no longer holds or calls
        // this presenter after the screen is gone.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Decides device by device; loadHome applies it to room devices and roomless devices alike,
     * but not to groups.
     */
    private interface HomeFilter {
        boolean accept(DeviceBean deviceBean);
    }
}
