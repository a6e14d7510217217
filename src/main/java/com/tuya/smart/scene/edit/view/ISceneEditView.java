/*
 * View contract for the scene editing screen. Its presenter pushes the name, effective period,
 * condition type, condition and task lists, cover image and tips into it. It reads back the name,
 * pin-to-top switch, image URI and background URL. The contract also covers Zigbee validation
 * views, the rename dialog, toasts, dismissing the loading dialog and closing the screen.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneEditView extends IView {
    void showSceneName(String sceneName);

    void updateEffectivePeriod();

    void updateConditionType(int conditionType);

    void updateConditionList(List<SceneCondition> list);

    String getSceneName();

    boolean getSwitchTop();

    void isTop(boolean isChecked);

    void updateTaskList(List<SceneTask> list);

    String getImageUri();

    void hideLoadingDialog();

    String getBgUrl();

    void displaySceneImage(String sceneImage);

    void showManualTips();

    void showSmartTips();

    void showZigbeeValidateView();

    void showDeleteZigbeeValidateView();

    void hideZigbeeView(Map<String, Object> map);

    void hideZigbeeViewDelete(Map<String, Object> map);

    void showEditNameDialog(boolean sceneNameChangeByBox);

    void needShowUpdateTips(boolean needShowTip);

    void showToast(int resId);

    void showToast(String msg);

    void finishActivity();
}
