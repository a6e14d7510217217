package com.tuya.smart.scene.widget.interfaces;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Taps on a manual scene card: the card, its more button, its add button (recommended scenes).
 */
public interface OnManualClickListener {
    void onItemClick(SmartSceneBean sceneBean, int itemType);

    void onMoreClick(SmartSceneBean sceneBean, int itemType);

    void onRecommendAddClick(SmartSceneBean sceneBean, int itemType);
}
