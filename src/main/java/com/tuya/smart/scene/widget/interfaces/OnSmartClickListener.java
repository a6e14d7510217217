package com.tuya.smart.scene.widget.interfaces;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Taps on an automation card: the card, its more button, its add button (recommended scenes) and
 * its switch (called after the card flipped the scene's state).
 */
public interface OnSmartClickListener {
    void onItemClick(SmartSceneBean sceneBean, int itemType);

    void onMoreClick(SmartSceneBean sceneBean, int itemType);

    void onAddClick(SmartSceneBean sceneBean, int itemType);

    void onSwitchClick(SmartSceneBean sceneBean, int itemType);
}
