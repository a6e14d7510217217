/*
 * Drives the scene edit screen around one mutable SmartSceneBean: loadScene takes it from
 * SceneDataCache, or makes and stores a fresh one, and pushes its fields to the view, while the
 * add and edit methods open other pages through ActivityNavigator and SceneEditLauncher. Those
 * pages change the same cached bean and post condition or task refresh events, which this
 * presenter, registered on the SDK event bus from construction until onDestroy, answers by
 * rebuilding the view's lists. A JSON snapshot taken on load and after each successful save lets
 * isSceneChanged detect edits. saveScene and onDeleteValidated call the cloud and, on success,
 * update the cache's scene map, request a UI update and finish with RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.view.ISceneEditView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Edits the scene held as the editing scene in SceneDataCache. Condition and task pages change that
 * scene and post refresh events; saving sends it to the cloud (create when it has no id yet).
 */
public class SceneEditPresenter extends BasePresenter implements SceneConditionRefreshEvent, SceneTaskRefreshEvent {
    protected final Activity activity;
    protected final ISceneEditView view;
    /**
     * The cache's editing scene itself, so changes made here and on other pages land in one
     * object; null until loadScene runs.
     */
    protected SmartSceneBean scene;
    /**
     * JSON of the scene as last loaded or saved, compared by isSceneChanged.
     */
    private String loadedState;
    /**
     * Set by onDestroy so later events and a second onDestroy are ignored.
     */
    private boolean destroyed;

    public SceneEditPresenter(Activity activity, ISceneEditView view) {
        this.activity = activity;
        this.view = view;
        // Registered at construction, so events can arrive before loadScene; the event handlers
        // therefore check scene for null.
        TuyaSdk.getEventBus().register(this);
    }

    public void loadScene() {
        scene = SceneDataCache.getInstance().getEditingScene();
        if (scene == null) {
            scene = new SmartSceneBean();
            // The new bean is stored back so condition and task pages that read the editing scene
            // from the cache change this same object.
            SceneDataCache.getInstance().setEditingScene(scene);
        }
        // Taken after any fresh bean is created, so an untouched new scene reports no change.
        loadedState = JSON.toJSONString(scene);
        view.showSceneName(scene.getName() == null ? "" : scene.getName());
        view.displaySceneImage(scene.getBackground());
        view.isTop(scene.isTop());
        view.updateConditionType(scene.getMatchType());
        // The effective period row is refreshed on load only when the scene has preconditions.
        if (scene.preConditions != null && !scene.preConditions.isEmpty()) {
            view.updateEffectivePeriod();
        }
        refreshLists();
    }

    private void refreshLists() {
        List<SceneCondition> conditions = new ArrayList<>();
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                // Conditions of entity type 99 stay in the scene but are hidden from the list.
                if (condition.getEntityType() != 99) {
                    conditions.add(condition);
                }
            }
        }
        view.updateConditionList(conditions);
        // The scene's own action list is handed over, not a copy; a null list shows as empty.
        view.updateTaskList(scene.actions == null ? new ArrayList<SceneTask>() : scene.actions);
    }

    public boolean isSceneChanged() {
        // False before loadScene; otherwise compares the current JSON with loadedState, so any
        // field change counts, and a change set back to its old value does not.
        return scene != null && !TextUtils.equals(loadedState, JSON.toJSONString(scene));
    }

    /**
     * A scene needs a name and at least one task; otherwise the view asks for what is missing.
     */
    public void saveScene() {
        String name = view.getSceneName();
        if (TextUtils.isEmpty(name)) {
            // isSmart is false here, so the dialog gets true; a subclass overriding isSmart flips
            // it.
            view.showEditNameDialog(!isSmart());
            return;
        }
        if (scene.actions == null || scene.actions.isEmpty()) {
            view.showToast(R.string.scene_no_action_tip);
            return;
        }
        // The view's name, top switch and background reach the scene only after both checks pass,
        // so a rejected save leaves the scene as it was.
        scene.setName(name);
        scene.setTop(view.getSwitchTop());
        // An empty background URL from the view keeps the scene's current background.
        if (!TextUtils.isEmpty(view.getBgUrl())) {
            scene.setBackground(view.getBgUrl());
        }
        // Zigbee sub-device tasks are collected before the request and kept final for the
        // callback; the validate view shows only when there is at least one.
        final List<SceneTask> zigbeeTasks = getZigbeeTasks();
        if (!zigbeeTasks.isEmpty()) {
            view.showZigbeeValidateView();
        }
        ITuyaResultCallback<SceneBean> callback = new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                SmartSceneBean saved = SceneDataCache.toSmartScene(result);
                // The cache map is keyed by the id in the cloud result, so a newly created scene
                // enters it under that id.
                SceneDataCache.getInstance().getSceneMap().put(saved.getId(), saved);
                // Snapshot again so isSceneChanged is false right after a save.
                loadedState = JSON.toJSONString(scene);
                EventSender.sendUIUpdateRequest();
                activity.setResult(Activity.RESULT_OK);
                if (!zigbeeTasks.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("sceneId", saved.getId());
                    // A copy of the Zigbee tasks and the saved scene id go to the view as a map
                    // before the activity finishes.
                    map.put("tasks", new ArrayList<>(zigbeeTasks));
                    view.hideZigbeeView(map);
                }
                view.finishActivity();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.hideLoadingDialog();
                view.showToast(errorMessage);
            }
        };
        if (TextUtils.isEmpty(scene.getId())) {
            // A scene without an id is created in the current home; one with an id is modified;
            // both send the bean converted by SceneDataCache.toSceneBean.
            TuyaHomeSdk.getSceneManagerInstance().createScene(ValueFormatter.getCurrentHomeId(), SceneDataCache.toSceneBean(scene), callback);
        } else {
            TuyaHomeSdk.newSceneInstance(scene.getId()).modifyScene(SceneDataCache.toSceneBean(scene), callback);
        }
    }

    protected boolean isSmart() {
        return false;
    }

    /**
     * Keeps tasks whose entity id names a known Zigbee sub-device; tasks on unknown devices or
     * other entities are left out. Needs scene.actions non-null, which saveScene checks before
     * calling.
     */
    private List<SceneTask> getZigbeeTasks() {
        List<SceneTask> tasks = new ArrayList<>();
        for (SceneTask task : scene.actions) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    public void deleteScene() {
        if (TextUtils.isEmpty(scene.getId())) {
            // A scene never saved has nothing in the cloud to delete, so the page just closes
            // without setting a result.
            view.finishActivity();
            return;
        }
        if (!getZigbeeTasks().isEmpty()) {
            view.showDeleteZigbeeValidateView();
            // With Zigbee tasks the validate views are shown, the hide call getting an empty map;
            // otherwise onDeleteValidated deletes at once.
            view.hideZigbeeViewDelete(new HashMap<String, Object>());
        } else {
            onDeleteValidated();
        }
    }

    public void onDeleteValidated() {
        // The id is held in a final local so the callback removes that same id from the cache map
        // on success.
        final String id = scene.getId();
        TuyaHomeSdk.newSceneInstance(id).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                view.showToast(error);
            }

            @Override
            public void onSuccess() {
                SceneDataCache.getInstance().getSceneMap().remove(id);
                EventSender.sendUIUpdateRequest();
                activity.setResult(Activity.RESULT_OK);
                view.finishActivity();
            }
        });
    }

    /**
     * kind 0 adds to a manual scene, 1 to an automation.
     */
    public void addTask(int kind) {
        Intent intent = new Intent(activity, ActionChooseActivity.class);
        intent.putExtra("type", kind);
        // Existing tasks are split for the choose page: ruleTrigger tasks go to manualTask,
        // ruleEnable and ruleDisable to smartTask, and a notice task only sets messageExist; other
        // tasks are not passed.
        ArrayList<SceneTask> manualTasks = new ArrayList<>();
        ArrayList<SceneTask> smartTasks = new ArrayList<>();
        boolean messageExist = false;
        if (scene.actions != null) {
            for (SceneTask task : scene.actions) {
                if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) {
                    manualTasks.add(task);
                } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable") || TextUtils.equals(task.getActionExecutor(), "ruleDisable")) {
                    smartTasks.add(task);
                } else if (ActionExecutorRegistry.getInstance().isNoticeAction(task.getActionExecutor())) {
                    messageExist = true;
                }
            }
        }
        intent.putExtra("manualTask", manualTasks);
        intent.putExtra("smartTask", smartTasks);
        intent.putExtra("messageExist", messageExist);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    public void editTask(SceneTask task, int kind, int position) {
        SceneEditLauncher.getInstance().editTask(activity, task, kind, position);
    }

    public void deleteTask(SceneTask task, int position) {
        if (scene.actions != null) {
            // Removes the first task equal to the given one; position is not used.
            scene.actions.remove(task);
        }
        refreshLists();
    }

    public void addCondition() {
        ActivityNavigator.startActivity(activity, new Intent(activity, ConditionCreateListActivity.class), 0, false);
    }

    public void editCondition(SceneCondition condition, int position) {
        // The index is looked up in the scene's full condition list, which still holds hidden type
        // 99 conditions, so it can differ from the shown row's position; a condition not in the
        // list gives -1.
        SceneEditLauncher.getInstance().editCondition(activity, condition, scene.getConditions().indexOf(condition));
    }

    public void deleteCondition(SceneCondition condition, int position) {
        if (scene.getConditions() != null) {
            scene.getConditions().remove(condition);
        }
        refreshLists();
    }

    public void setConditionType(int type) {
        scene.setMatchType(type);
        view.updateConditionType(type);
    }

    public void setShowHome(boolean showHome) {
        // Changes only the scene; saveScene later overwrites top with the view's switch state.
        scene.setTop(showHome);
    }

    /**
     * Switches the cover to the next of the preset backgrounds.
     */
    public void chooseCover() {
        int[] covers = {R.drawable.scene_cover_green, R.drawable.scene_cover_blue, R.drawable.scene_cover_orange};
        int next = 0;
        for (int i = 0; i < covers.length; i++) {
            if (TextUtils.equals("res:///" + covers[i], scene.getBackground())) {
                next = (i + 1) % covers.length;
            }
        }
        scene.setBackground("res:///" + covers[next]);
        view.displaySceneImage(scene.getBackground());
    }

    public void editEffectivePeriod() {
        ActivityNavigator.startActivity(activity, new Intent(activity, EffectivePeriodActivity.class), 0, false);
    }

    public void onActionOrderChanged() {
        // The activity already swapped the editing scene's actions.
    }

    @Override
    public void onEvent(SceneConditionRefreshEventModel event) {
        if (scene != null && !destroyed) {
            // This handler is not tied to the main thread, so the list and period refresh are
            // posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshLists();
                    view.updateEffectivePeriod();
                }
            });
        }
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshEventModel event) {
        if (scene != null && !destroyed) {
            // Already on the main thread, so the lists refresh directly; the effective period row
            // is not touched for task events.
            refreshLists();
        }
    }

    @Override
    public void onDestroy() {
        // A second call returns early, so unregister and super.onDestroy run once.
        if (destroyed) {
            return;
        }
        destroyed = true;
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
