package com.tuya.smart.scene.main.adapter.delegate;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Taps on a template or recommended scene: open it, or edit it into a new scene.
 */
public interface OnCreateByTemplateItemListener {
    void onItemClick(int position, SmartSceneBean item);

    void onItemEdit(SmartSceneBean item);
}
