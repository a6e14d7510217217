/*
 * View contract for checking Zigbee tasks: it shows the kept and deleted tasks with a failure
 * count map keyed by string, resizes its layout and hides the fail button.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneZigbeeView {
    void updateSceneTaskList(List<SceneTask> sceneTasks, List<SceneTask> deleteSceneTasks, Map<String, Integer> failTaskMap);

    void resetContentLayoutHeight(int contentHeight, int listHeight);

    void hideFailButton();
}
