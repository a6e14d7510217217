/*
 * View contract that shows a scene's name and tasks and resizes the content area.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteView {

    void updateSceneTaskList(List<SceneTaskWrapper> sceneTaskList);

    void updateSceneName(String name);

    void resetContentLayoutHeight(int recycleViewHeight, int top);

}
