/*
 * Builds the settings menu of one device from the SDK's cached DeviceBean and turns each menu tap
 * into a screen, an analytics event or an SDK call. init must run before loadData, because
 * loadData reads the bean that init fetches; both run again after a rename and on each device info
 * update. setup registers a device listener that closes the panel when the device is removed, and
 * onDestroy releases that device instance. Shared devices get a shorter menu, and rename and room
 * change are enabled only for admins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of one device: name, network check, room, device information, links and firmware;
 * remove, remove share and factory reset. Types 4 is a device shared with the user.
 */
public class DefaultPanelMorePresenter extends PanelMorePresenter {
    /**
     * A device of this panel type gets no rename, network check, room or link rows.
     */
    private static final int TYPE_SHARED = 4;

    /**
     * Device instance owned by this presenter from setup to onDestroy; it carries the listener.
     */
    private ITuyaDevice mDevice;
    /**
     * Null when the SDK cache has no bean for the device id; loadData then shows an empty menu.
     */
    private DeviceBean mDeviceBean;

    public DefaultPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    @Override
    public void init() {
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (mDeviceBean != null) {
            mName = mDeviceBean.getName();
        }
    }

    /**
     * Follows the device: a rename reloads the menu, a removal closes the screen.
     */
    public void setup() {
        // A separate instance kept for listening; the SDK calls in onAction create their own.
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
            }

            @Override
            public void onRemoved(String devId) {
                exitPanel();
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Refetches the bean before rebuilding, so the new name and room show.
                init();
                loadData();
            }
        });
    }

    public void start() {
        loadData();
    }

    @Override
    public void loadData() {
        if (mDeviceBean == null) {
            mView.updateItemList(new ArrayList<MenuBean>());
            return;
        }
        // Admin rights decide only whether the rename and room rows are clickable; those rows are
        // shown either way.
        boolean admin = isAdmin();
        List<MenuBean> menus = new ArrayList<>();
        if (mPanelType != TYPE_SHARED) {
            menus.add(menu(R.string.rename_device, mDeviceBean.getName(), R.id.action_rename, admin));
            // A title resource of 0 makes menu give an empty title, so this row shows only its
            // subtitle text.
            menus.add(menu(0, mContext.getString(R.string.ty_device_network_check_immediately), R.id.action_net_check, true));
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
            menus.add(menu(R.string.device_position, room == null ? "" : room.getName(), R.id.action_dev_position, admin));
            menus.add(menu(R.string.menu_title_link, "", R.id.action_dev_link, true));
        }
        // These two rows appear for every panel type, shared or not.
        menus.add(menu(R.string.ty_equipment_information, "", R.id.action_dev_info, true));
        menus.add(menu(R.string.check_firmware_update, "", R.id.action_check_firmware, true));
        mView.updateItemList(menus);
        // Only views that also implement the extension interface get the third-party list, which
        // may be null.
        if (mView instanceof IPanelMoreExtensionView) {
            ((IPanelMoreExtensionView) mView).showAvailableThirdControl(thirdControls());
        }
    }

    /**
     * The third-party services the product offers (its panel configuration's "thirdControls").
     */
    private List<ThirdControlBean> thirdControls() {
        if (mDeviceBean.getProductBean() == null || mDeviceBean.getProductBean().getPanelConfig() == null) {
            return null;
        }
        // The configuration value is written to JSON text and parsed back, turning whatever map or
        // list structure it holds into ThirdControlBean objects.
        Object controls = mDeviceBean.getProductBean().getPanelConfig().get("thirdControls");
        return controls == null ? null : JSON.parseArray(JSON.toJSONString(controls), ThirdControlBean.class);
    }

    private MenuBean menu(int title, String subTitle, int action, boolean click) {
        // The action id travels as a string; a null subtitle becomes an empty one.
        return new MenuBean(new IMenuBean(title == 0 ? "" : mContext.getString(title), subTitle == null ? "" : subTitle,
                String.valueOf(action), click));
    }

    @Override
    public void onAction(int actionId) {
        Activity activity = (Activity) mContext;
        if (actionId == R.id.action_rename) {
            // Rename goes ahead only for admins; for others the tap has no effect.
            if (isAdmin()) {
                askName(new NameListener() {
                    @Override
                    public void onName(final String name) {
                        TuyaHomeSdk.newDeviceInstance(mDevId).renameDevice(name, new Callback() {
                            @Override
                            public void onSuccess() {
                                // On success the new name is stored, put in the result intent for
                                // the caller's title, and the menu rebuilt from a fresh bean.
                                mName = name;
                                mResult.putExtra(EXTRA_RESULT_CHANGE_TITLE, name);
                                init();
                                loadData();
                            }
                        });
                    }
                });
            }
        } else if (actionId == R.id.action_net_check) {
            NetworkCheckActivity.StartCheckNetActivity(activity, mDevId);
        } else if (actionId == R.id.action_dev_position) {
            if (isAdmin()) {
                RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
                Intent intent = new Intent(activity, ConfigPositionActivity.class);
                intent.putExtra(ConfigPositionActivity.INTENT_ACTION_DEVICEID, mDevId);
                // A device with no room sends -1 as the room id.
                intent.putExtra(ConfigPositionActivity.INTENT_ACTION_ROOMID, room == null ? -1L : room.getRoomId());
                activity.startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION);
            }
        } else if (actionId == R.id.action_dev_info) {
            DevInfoActivity.gotoDevInfoActivity(activity, mDevId);
        } else if (actionId == R.id.action_dev_link) {
            DevLinkActivity.gotoDevLinkActivity(activity, mDevId);
        } else if (actionId == R.id.action_check_firmware) {
            Bundle bundle = new Bundle();
            bundle.putString("devId", mDevId);
            // Mesh id falls back to an empty string when the bean is gone or has none.
            bundle.putString("meshId", mDeviceBean == null || TextUtils.isEmpty(mDeviceBean.getMeshId()) ? "" : mDeviceBean.getMeshId());
            AnalyticsDispatcher.dispatch(AnalyticsDispatcher.createEvent(activity, "update_firmware", bundle));
        } else if (actionId == R.id.action_unconnect || actionId == R.id.action_remove_share) {
            // Remove and remove share differ only in the confirm text; both call removeDevice and
            // close the panel once it succeeds.
            confirm(mContext.getString(actionId == R.id.action_unconnect ? R.string.panel_remove_device : R.string.ty_share_delete) + "?",
                    new Runnable() {
                        @Override
                        public void run() {
                            TuyaHomeSdk.newDeviceInstance(mDevId).removeDevice(new Callback() {
                                @Override
                                public void onSuccess() {
                                    exitPanel();
                                }
                            });
                        }
                    });
        } else if (actionId == R.id.action_resume_factory_reset) {
            // A factory reset, once confirmed and successful, also closes the panel.
            confirm(mContext.getString(R.string.panel_reset_device) + "?", new Runnable() {
                @Override
                public void run() {
                    TuyaHomeSdk.newDeviceInstance(mDevId).resetFactory(new Callback() {
                        @Override
                        public void onSuccess() {
                            exitPanel();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Released once; clearing the field makes a later call skip it.
        if (mDevice != null) {
            mDevice.onDestroy();
            mDevice = null;
        }
    }
}
