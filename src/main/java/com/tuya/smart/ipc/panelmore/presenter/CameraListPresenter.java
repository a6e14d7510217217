/*
 * Base for settings lists backed by one camera's data points; subclasses build rows in getItems
 * and override the empty handlers to react to row events. The constructor creates the device
 * manager with this object as listener, registers it and builds the first list. Each data point or
 * device info update then rebuilds the whole list. The helpers turn support flags into rows, turn
 * mode enums and value lists into check rows, and convert device values to and from 0-100 slider
 * positions.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.operate.OnDeviceChangedListener;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Presenter of a settings list over one camera's data points: it builds the rows from the device
 * manager and builds them again whenever the device reports a data point. A removed device closes
 * the camera screens.
 */
public abstract class CameraListPresenter extends BasePanelMorePresenter implements OnDeviceChangedListener {
    protected final IBaseListView mView;
    protected final String mDevId;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    public CameraListPresenter(Context context, IBaseListView view, String devId) {
        super(context);
        mView = view;
        mDevId = devId;
        // getItems runs at the end of this constructor, before any subclass constructor body or
        // field initializer, so a subclass's getItems may only use what is set here and static
        // constants.
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        mMQTTCamera.registorTuyaDeviceListener();
        updateSettingList();
    }

    public void updateSettingList() {
        mView.updateSettingList(getItems());
    }

    protected abstract List<IDisplayableItem> getItems();

    public void onClick(String id) {
    }

    public void onChecked(String id, boolean isChecked) {
    }

    /**
     * Forwards to onSwitch, the handler subclasses override.
     */
    public void onSwitched(String id, boolean isChecked) {
        onSwitch(id, isChecked);
    }

    public void onSwitch(String id, boolean isChecked) {
    }

    public void onProgressChanged(String id, int progress) {
    }

    protected void addSwitch(List<IDisplayableItem> items, boolean supported, String id, int titleRes, boolean open) {
        if (supported) {
            items.add(DelegateUtil.generateSwitchItem(id, mContext.getString(titleRes), NormaItem.LOCATE.MIDDLE, open));
        }
    }

    protected void addClick(List<IDisplayableItem> items, boolean supported, String id, int titleRes, String subTitle) {
        if (supported) {
            items.add(DelegateUtil.generateClickItem(id, mContext.getString(titleRes), subTitle, NormaItem.LOCATE.MIDDLE, true));
        }
    }

    /**
     * One check row per mode the device offers (all modes when it names none), titled from the
     * string array in the modes' order, the current value checked.
     */
    protected <E> List<IDisplayableItem> checkList(List<String> range, Object current, E[] modes,
                                                   Function<E, String> dpValue, int namesRes) {
        String[] names = mContext.getResources().getStringArray(namesRes);
        List<IDisplayableItem> items = new ArrayList<>();
        for (int i = 0; i < modes.length; i++) {
            String value = dpValue.apply(modes[i]);
            // Names are picked by a mode's place in the enum, not in the range: with modes
            // "0","1","2" and range ["0","2"], the rows are titled names[0] and names[2], and a
            // missing name falls back to the data point value.
            if (range == null || range.isEmpty() || range.contains(value)) {
                // current is compared as text, so a numeric 1 and a string "1" both check the row
                // "1".
                items.add(DelegateUtil.generateCheckItem(value, i < names.length ? names[i] : value,
                        NormaItem.LOCATE.MIDDLE, value.equals(String.valueOf(current))));
            }
        }
        return items;
    }

    /**
     * One check row per value, titled with the value and the unit.
     */
    protected List<IDisplayableItem> checkList(List<?> values, Object current, String unit) {
        List<IDisplayableItem> items = new ArrayList<>();
        for (Object value : values) {
            String id = String.valueOf(value);
            items.add(DelegateUtil.generateCheckItem(id, id + unit, NormaItem.LOCATE.MIDDLE,
                    id.equals(String.valueOf(current))));
        }
        return items;
    }

    protected static <E> E mode(E[] modes, Function<E, String> dpValue, String id) {
        for (E mode : modes) {
            // Returns the first mode whose data point value equals id, or null when none does.
            if (dpValue.apply(mode).equals(id)) {
                return mode;
            }
        }
        return null;
    }

    /**
     * A slider row's position (0-100) for a value of min..max, and back, on the value's steps.
     */
    protected static int toProgress(Object value, Object min, Object max) {
        int from = intOf(min);
        int to = intOf(max);
        // Integer arithmetic truncates: 3 in 0..7 gives 300/7 = 42. A max not above min gives 0,
        // and a value outside the range gives a position outside 0..100.
        return to > from ? (intOf(value) - from) * 100 / (to - from) : 0;
    }

    protected static int fromProgress(int progress, Object min, Object max, int step) {
        int from = intOf(min);
        // The offset from min is computed first and snapped after, so steps count from min: 35 in
        // 0..10 gives round(3.5) = 4, and with step 2 round(4/2)*2 = 4, so 4 is returned.
        int value = Math.round((intOf(max) - from) * progress / 100f);
        // A step of 0 or 1 skips the snapping, which also avoids dividing by zero.
        if (step > 1) {
            value = Math.round(value / (float) step) * step;
        }
        return from + value;
    }

    protected static int intOf(Object value) {
        // A Number is truncated (2.9 gives 2); anything else is parsed from its text, so "7" gives
        // 7, while null or "7.5" give 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDeviceDpUpdate(String dps) {
        // The changed data points in dps are not read; the whole list is built again from the
        // manager.
        updateSettingList();
    }

    @Override
    public void onDeviceRemoved() {
        ActivityUtils.finishCamera();
    }

    @Override
    public void onDeviceStatusChanged(boolean online) {
    }

    @Override
    public void onDeviceNetworkStatusChanged(boolean status) {
    }

    @Override
    public void onDeviceInfoUpdate() {
        updateSettingList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager made in the constructor, which holds this presenter as its
        // listener.
        mMQTTCamera.onDestroy();
    }
}
