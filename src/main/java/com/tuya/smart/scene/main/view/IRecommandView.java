/*
 * View contract for a scene preview: a header built from background, name, task count, relation
 * expression and icon, then its conditions and tasks, plus the limit prompts inherited from
 * ISmartLimitView.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public interface IRecommandView extends ISmartLimitView {

    void initTopView(String bgUrl, String sceneName, int taskTotalCount, String relationExpression, String iconUrl);

    void initBottomView(List<SceneCondition> conditionList, List<SceneTask> taskList);

    void onBackPressed();

    void showTipDialog(String title, String tip);

}
