/*
 * Looks the id up in the scene cache and returns that scene's enabled flag, or null when no scene
 * with that id is cached.
 */
package com.tuya.smart.scene;

import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import unnamed.SceneDataCache;

public class SceneDataServiceImpl extends SceneDataService {
    @Override
    public Boolean getAutoStatus(String id) {
        SmartSceneBean smartSceneBean = SceneDataCache.getInstance().getSceneMap().get(id);
        return null != smartSceneBean ? smartSceneBean.isEnabled() : null;
    }
}
