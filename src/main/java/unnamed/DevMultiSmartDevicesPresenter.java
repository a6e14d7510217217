/*
 * Lists the current home's rooms and devices for a chooser, reading the main device id and the
 * already chosen ids from the starting intent. loadData walks every room first, then adds a "no
 * room" entry with id 0 and files under it any home device that appeared in no room. addDevice
 * drops the main device and the chosen ones. The result reaches the view in one updateData call,
 * or as a failure message when there is no current home.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of the home, room by room, that can join the device ("devId"); those already chosen
 * ("seletedDevIds") and the device itself are left out.
 */
public class DevMultiSmartDevicesPresenter {
    private final Activity mActivity;
    private final IPanelDevicesChooseView mView;
    private final String mDevId;
    /**
     * Never null: a missing extra becomes an empty list.
     */
    private final List<String> mSelected;

    public DevMultiSmartDevicesPresenter(Activity activity, IPanelDevicesChooseView view, Intent intent) {
        mActivity = activity;
        mView = view;
        // If the extra is missing this is null; equals then never matches, so no device is left
        // out on that ground.
        mDevId = intent.getStringExtra("devId");
        List<String> selected = intent.getStringArrayListExtra("seletedDevIds");
        mSelected = selected == null ? new ArrayList<String>() : selected;
    }

    public void loadData() {
        HomeBean home = PanelMorePresenter.currentHome();
        if (home == null) {
            mView.getDataFail(mActivity.getString(R.string.device_not_exist));
            return;
        }
        List<RoomUIBean> rooms = new ArrayList<>();
        List<SceneDeviceBean> devices = new ArrayList<>();
        // Ids seen in any room, used below to find home devices that belong to no room.
        List<String> roomDevIds = new ArrayList<>();
        for (RoomBean room : home.getRooms()) {
            rooms.add(new RoomUIBean(room.getRoomId(), room.getName()));
            for (DeviceBean device : room.getDeviceList()) {
                roomDevIds.add(device.getDevId());
                addDevice(devices, device, room.getRoomId());
            }
        }
        // The "no room" entry always comes after the real rooms, even when no device ends up under
        // it.
        rooms.add(new RoomUIBean(0, mActivity.getString(R.string.homepage_tv_no_room)));
        for (DeviceBean device : home.getDeviceList()) {
            if (!roomDevIds.contains(device.getDevId())) {
                addDevice(devices, device, 0);
            }
        }
        mView.updateData(rooms, devices);
    }

    private void addDevice(List<SceneDeviceBean> devices, DeviceBean device, long roomId) {
        // Device ids are matched exactly against the main id and the chosen list.
        if (device.getDevId().equals(mDevId) || mSelected.contains(device.getDevId())) {
            return;
        }
        SceneDeviceBean bean = new SceneDeviceBean();
        bean.setDevId(device.getDevId());
        bean.setName(device.getName());
        bean.setIconUrl(device.getIconUrl());
        bean.setRoomId(roomId);
        devices.add(bean);
    }

    /**
     * Nothing to release.
     */
    public void onDestroy() {
    }
}
