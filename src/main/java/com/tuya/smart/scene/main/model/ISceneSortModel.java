package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Saves the scenes' order (messages 1500 ok, 1501 failed) and deletes a scene (1502 ok, 1503
 * failed).
 */
public interface ISceneSortModel {

    void sortScenes(List<SmartSceneBean> scenes);

    void deleteScene(SmartSceneBean scene);
}
