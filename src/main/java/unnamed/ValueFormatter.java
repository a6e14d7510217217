package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * Scene helpers around the current home: its id, how operators and repeat days read, which
 * conditions a phone may not support, and sending a task straight to its device.
 */
public class ValueFormatter {

    /**
     * The current home of the family service, 0 when there is none.
     */
    public static long getCurrentHomeId() {
        AbsFamilyService familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        return familyService == null ? 0 : familyService.getCurrentHomeId();
    }

    /**
     * "==" reads as "=", the other operators as written.
     */
    public static String formatOperator(String operator) {
        return TextUtils.equals(operator, "==") ? "=" : operator;
    }

    /**
     * A 7-character mask from Sunday to Saturday, e.g. "0111110" gives the short names of Monday
     * to Friday.
     */
    public static String formatLoops(String loops) {
        String[] days = new DateFormatSymbols().getShortWeekdays();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < loops.length() && i < 7; i++) {
            if (loops.charAt(i) == '1') {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(days[i + 1]);
            }
        }
        return builder.toString();
    }

    public static boolean containsGeofence(List<SceneCondition> conditions) {
        if (conditions != null) {
            for (SceneCondition condition : conditions) {
                if (condition != null && condition.getEntityType() == 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Conditions that need geofencing, which not every phone supports.
     */
    public static boolean isConditionLimited(List<SceneCondition> conditions) {
        return containsGeofence(conditions);
    }

    public static String getMetaData(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Data point tasks can be sent over the local network.
     */
    public static boolean isLocalControllable(SceneTask task) {
        String executor = task.getActionExecutor();
        return TextUtils.equals(executor, "dpIssue") || TextUtils.equals(executor, "toggle") || TextUtils.equals(executor, "dpStep");
    }

    /**
     * Sends the task's data points to its device; false when the device is not in the home.
     */
    public static boolean sendLocalTask(SceneTask task, String sceneId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
        if (deviceBean == null || task.getExecutorProperty() == null) {
            return false;
        }
        TuyaHomeSdk.newDeviceInstance(task.getEntityId()).publishDps(new JSONObject(task.getExecutorProperty()).toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e("ValueFormatter", "local scene " + sceneId + " task failed: " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
        return true;
    }
}
