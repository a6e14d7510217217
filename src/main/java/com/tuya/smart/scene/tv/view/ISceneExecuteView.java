/*
 * Extends the main scene-execute view contract with TV callbacks for pushing a task list, a scene
 * name and a content layout size.
 */
package com.tuya.smart.scene.tv.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

public interface ISceneExecuteView extends com.tuya.smart.scene.main.view.ISceneExecuteView {

    void updateSceneTaskList(List<SceneTaskWrapper> beans);

    void updateSceneName(String name);

    void resetContentLayoutHeight(int height, int top);
}
