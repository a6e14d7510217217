// Stand-in for the device cloud SDK's scene helper: builds scene actions.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.HashMap;
import java.util.Map;

public class TuyaSceneManager {
    /** An action that sets the given data points of a device ("dpIssue"). */
    public SceneTask createDpTask(String devId, Map<String, Object> dps) {
        SceneTask task = new SceneTask();
        task.setEntityId(devId);
        task.setActionExecutor("dpIssue");
        task.setExecutorProperty(new HashMap<>(dps));
        com.tuya.smart.sdk.bean.DeviceBean device = CloudState.get().devices.get(devId);
        if (device != null) {
            task.setEntityName(device.getName());
            task.setDevIcon(device.getIconUrl());
        }
        return task;
    }
}
