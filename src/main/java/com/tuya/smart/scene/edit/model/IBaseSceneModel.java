/*
 * Declares the model behind scene editing: conditions and tasks read and changed by index, the
 * condition type, manual and validity checks, and the scene bean itself. It also tracks whether
 * anything changed and can reload or save the scene. Snapshot and deleted-task accessors expose
 * task lists alongside the live one; no behaviour is defined in the interface itself.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface IBaseSceneModel {
    List<SceneCondition> loadConditions(String collectionCode);

    boolean hasChanges();

    List<SceneTask> getTasks();

    void replaceTaskLists(List<SceneTask> source, List<SceneTask> target);

    void removeTaskAt(int position);

    void setConditionType(int index);

    boolean isManual();

    boolean isModified();

    void updateCondition(SceneCondition sceneCondition, int i);

    List<SceneCondition> getConditions();

    List<SceneCondition> getValidConditions();

    int getConditionType();

    void updateTask(SceneTask sceneTask, int position);

    String getSceneId();

    void setSceneBean(SmartSceneBean sceneBean);

    void setTaskList(List<SceneTask> tasks);

    void setTop(boolean isTop);

    void refresh();

    List<SceneTask> getTaskSnapshot();

    void reloadScene();

    boolean isSceneValid();

    String getSceneName();

    void saveScene();

    void saveSceneBean(SmartSceneBean sceneBean);

    List<SceneTask> getDeletedTasks();

    SmartSceneBean getSceneBean();
}
