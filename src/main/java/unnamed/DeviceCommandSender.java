/*
 * Sends data point strings to a device or a group through the home SDK and logs each outcome under
 * one tag. Device sends go through sendDps and group sends through sendGroupDps. The mesh,
 * Bluetooth-mesh and infrared variants only forward to those two; the infrared one first turns its
 * map into a JSON string. No result reaches the caller; success and failure show only in the log.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.Map;

/**
 * Sends a scene task's data points straight to a device or group, the way each kind is reached.
 */
public class DeviceCommandSender {
    private static final String TAG = "DeviceCommandSender";

    /**
     * Builds a fresh callback for each send, so every log line names its own target. Errors go to
     * the error log with the SDK's message, and success goes to the debug log.
     */
    private static IResultCallback log(final String target) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, target + " failed: " + error);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, target + " sent");
            }
        };
    }

    public static void sendDps(String devId, String dps) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, log(devId));
    }

    public static void sendGroupDps(GroupBean groupBean, String dps) {
        // The group id is logged as "group <id>", so a group failure can be told apart from a
        // device failure in the same log.
        TuyaHomeSdk.newGroupInstance(groupBean.getId()).publishDps(dps, log("group " + groupBean.getId()));
    }

    public static void sendMeshGroupDps(GroupBean groupBean, String dps) {
        sendGroupDps(groupBean, dps);
    }

    public static void sendSigMeshGroupDps(GroupBean groupBean, String dps) {
        sendGroupDps(groupBean, dps);
    }

    public static void sendBlueMeshDps(DeviceBean deviceBean, String dps) {
        sendDps(deviceBean.getDevId(), dps);
    }

    public static void sendSigMeshDps(DeviceBean deviceBean, String dps) {
        sendDps(deviceBean.getDevId(), dps);
    }

    public static void sendInfraredDps(String devId, Map<String, Object> dps) {
        // fastjson serialises the map to a JSON object string; for example, a map of "1" to true
        // is sent as {"1":true}.
        sendDps(devId, new JSONObject(dps).toJSONString());
    }
}
