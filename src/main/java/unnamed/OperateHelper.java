package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device task being put together: its device or group, the data point values chosen so far,
 * and the pages that show them, told on every change.
 */
public class OperateHelper {
    private static final Map<String, Object> dps = new LinkedHashMap<>();
    private static final List<Runnable> listeners = new ArrayList<>();

    public static void start(Map<String, Object> existing) {
        dps.clear();
        if (existing != null) {
            dps.putAll(existing);
        }
    }

    public static Map<String, Object> getDps() {
        return dps;
    }

    public static void putDp(String dpId, Object value) {
        dps.put(dpId, value);
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged() {
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public static void clear() {
        dps.clear();
    }

    /**
     * The schema of a data point of a device, or of the first device of a group.
     */
    public static Map<String, SchemaBean> getSchemaMap(String devId, long groupId) {
        DeviceBean deviceBean = null;
        if (!TextUtils.isEmpty(devId)) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean != null && groupBean.getDeviceBeans() != null && !groupBean.getDeviceBeans().isEmpty()) {
                deviceBean = groupBean.getDeviceBeans().get(0);
            }
        }
        return deviceBean == null ? null : deviceBean.getSchemaMap();
    }

    public static JSONObject getProperty(SchemaBean schema) {
        return JSON.parseObject(schema.getProperty());
    }

    /**
     * How a value of the data point reads: on/off, the enum value, or the scaled number with its
     * unit (245 with scale 1 and unit °C reads 24.5°C).
     */
    public static String format(Context context, SchemaBean schema, Object value) {
        if (value == null) {
            return "";
        }
        if (TextUtils.equals(schema.getSchemaType(), "bool")) {
            return context.getString(Boolean.TRUE.equals(value) ? R.string.scene_dp_on : R.string.scene_dp_off);
        }
        if (TextUtils.equals(schema.getSchemaType(), "value")) {
            JSONObject property = getProperty(schema);
            int scale = property.getIntValue("scale");
            String unit = property.getString("unit") == null ? "" : property.getString("unit");
            int number = ((Number) value).intValue();
            if (scale == 0) {
                return number + unit;
            }
            return String.format("%." + scale + "f", number / Math.pow(10, scale)) + unit;
        }
        return String.valueOf(value);
    }
}
