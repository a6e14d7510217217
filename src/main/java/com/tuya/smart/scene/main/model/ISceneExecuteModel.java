package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * State of the tasks of a scene that was started.
 */
public interface ISceneExecuteModel {

    /**
     * The task rows as they stand now.
     */
    List<SceneTaskWrapper> getTaskRows();

    /**
     * Seconds to wait before each task in getTasksInSendOrder() counts as sent.
     */
    List<Integer> getDelaySeconds();

    /**
     * The tasks in the order they are sent.
     */
    List<SceneTaskWrapper> getTasksInSendOrder();

    /**
     * The scene's name.
     */
    String getSceneName();

    /**
     * Checks every device task against its device; true when a row changed.
     */
    boolean checkAllDeviceTasks();

    /**
     * Marks a task as sent.
     */
    void onTaskSent(SceneTaskWrapper wrapper);

    /**
     * Checks the tasks of one device; true when a row changed.
     */
    boolean checkDeviceTasks(String devId);
}
