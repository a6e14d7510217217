/*
 * Dispatches scene-module route targets. route switches on the target string and, for create and
 * edit targets, checks that the current home's user is an admin before forwarding the bundle to
 * scene services fetched from ServiceManager; otherwise it shows a no-permission prompt. Editing
 * an existing scene may first load home details, then looks the scene up in SceneDataCache and
 * refreshes the scene list once if it is absent. createRNSceneTask builds or updates a SceneTask
 * from JSON strings in the bundle. The task then goes back to the RN caller or into the cache's
 * editing scene. Targets that open screens cast context to Activity.
 */
package com.tuya.smart.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.api.AbsSceneActionService;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.DevManualAndSmartActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityNavigator;
import unnamed.ServiceManager;
import unnamed.AppRouteModule;
import unnamed.SceneDataCache;
import unnamed.SceneResultHelper;
import unnamed.LoadingDialogUtils;
import unnamed.ToastUtil2;
import unnamed.ValueFormatter;

/**
 * 场景模块跳转
 */

public class SceneApp extends AppRouteModule {

    @Override
    public void route(final Context context, String target, Bundle bundle, int requestCode) {

        // A null or empty target returns here, which also keeps the string switch from receiving
        // null.
        if (TextUtils.isEmpty(target)) {
            return;
        }

        switch (target) {
            // Only two action values are handled; any other value does nothing.
            case "sceneAction":
                String action = bundle.getString("action");
                if (TextUtils.equals(action, "sceneUiUpdate")) {
                    EventSender.sendUIUpdateRequest();
                } else if (TextUtils.equals(action, "phoneBuyResult")) {
                    boolean isSuc = bundle.getBoolean("isSuc");
                    SceneResultHelper.notifyBuyResult(isSuc, 0);
                }
                break;
            case "createScene":
                // Uses the home bean already held by the SDK; a null bean, such as a home not yet
                // loaded, counts as no permission.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
                if (homeBean != null && homeBean.isAdmin()) {
                    // The caller's bundle is modified in place, tagged with a source type before
                    // it is forwarded.
                    bundle.putString("createSceneSourceType", "createScene");
                    ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName()))
                            .gotoManulAddActivity((Activity) context, bundle, requestCode);
                } else {
                    showNoPermissionDialog(context);
                }
                break;
            case "createScene_allDevices":
                // This flag is written before the admin check, so the bundle carries it even when
                // permission is refused.
                bundle.putBoolean("create_scene_is_all_devices", true);
                homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
                if (homeBean != null && homeBean.isAdmin()) {
                    bundle.putString("createSceneSourceType", "createSceneAllDevices");
                    ((SceneEditService) ServiceManager.getInstance()
                            .getService(SceneEditService.class.getName()))
                            .gotoManulAddActivity((Activity) context, bundle, requestCode);
                } else {
                    showNoPermissionDialog(context);
                }
                break;
            case "createAuto":
                // Uses isHomeAdmin, which also refuses when the current home id is 0.
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                // Same as createAutoWithCondition except for isAutoType, 2 here and 4 there.
                bundle.putInt("isAutoType", 2);
                ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName())).gotoSmartAddActivity((Activity) context, bundle, requestCode);
                break;
            case "createAutoWithCondition":
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                bundle.putInt("isAutoType", 4);
                ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName())).gotoSmartAddActivity((Activity) context, bundle, requestCode);
                break;
            case "editScene":
                //编辑场景
                final String sceneId = bundle.getString("sceneId");
                HomeBean bean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
                // The home is not loaded yet, so fetch its details first. This path applies the
                // same isAdmin check once the details arrive.
                if (bean == null) {
                    // The progress dialog is hidden in both callbacks before any dialog or toast
                    // appears.
                    LoadingDialogUtils.showProgress(context);
                    TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                        @Override
                        public void onSuccess(HomeBean homeBean) {
                            LoadingDialogUtils.hideProgress();
                            // A null result is treated the same as a non-admin user.
                            if (homeBean == null || !homeBean.isAdmin()) {
                                showNoPermissionDialog(context);
                                return;
                            }
                            // An empty sceneId passes the admin check but opens nothing and shows
                            // no message.
                            if (!TextUtils.isEmpty(sceneId)) {
                                SmartSceneBean sceneBean = SceneDataCache.getInstance().getScene(sceneId);
                                if (sceneBean != null) {
                                    openEditScene(context, sceneBean);
                                } else {
                                    // On a cache miss the scene list is requested once and the
                                    // lookup repeated; a still-missing scene and a failed request
                                    // both show the same removal tip.
                                    SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
                                        @Override
                                        public void onSuccess(List<SmartSceneBean> sceneBeanList, List<SmartSceneBean> otherSceneBeanList) {

                                            SmartSceneBean bean = SceneDataCache.getInstance().getScene(sceneId);

                                            if (bean != null) {
                                                openEditScene(context, bean);
                                            } else {
                                                ToastUtil2.showToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String s, String s1) {
                                            ToastUtil2.showToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                        }
                                    });
                                }

                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            LoadingDialogUtils.hideProgress();
                            ToastUtil2.showToast(context, errorMsg);
                        }
                    });
                    // Returns so the synchronous checks below never run with a null bean.
                    return;
                }
                // Mirrors the asynchronous branch for a home that is already loaded.
                if (!bean.isAdmin()) {
                    showNoPermissionDialog(context);
                } else {
                    if (!TextUtils.isEmpty(sceneId)) {
                        SmartSceneBean sceneBean = SceneDataCache.getInstance().getScene(sceneId);
                        if (sceneBean != null) {
                            openEditScene(context, sceneBean);
                        } else {
                            SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
                                @Override
                                public void onSuccess(List<SmartSceneBean> sceneBeanList, List<SmartSceneBean> otherSceneBeanList) {
                                    SmartSceneBean bean = SceneDataCache.getInstance().getScene(sceneId);
                                    if (bean != null) {
                                        openEditScene(context, bean);
                                    } else {
                                        ToastUtil2.showToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                    }
                                }

                                @Override
                                public void onFailure(String s, String s1) {
                                    ToastUtil2.showToast(context, R.string.ty_messageCenter_autoRemove_tips);
                                }
                            });
                        }
                    }
                }
                break;
            case "houseScene":
                ((AbsSceneActionService) ServiceManager.getInstance().getService(AbsSceneActionService.class.getName())).gotoHouseSceneActivity((Activity) context, false);
                break;
            case "devManualAndSmart":
                // All of the caller's extras are copied onto the intent for
                // DevManualAndSmartActivity.
                Intent intent = new Intent(context, DevManualAndSmartActivity.class);
                intent.putExtras(bundle);
                ActivityNavigator.navigate((Activity) context, intent, 0, false);
                break;
            case "createSmartScene": {
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                List<SmartSceneBean> oldSmartSceneBeanList = (List<SmartSceneBean>) bundle.getSerializable("external_scene_list");
                // Externally supplied scenes are added to the cache before the editor opens.
                if (oldSmartSceneBeanList != null) {
                    SceneDataCache.getInstance().addSceneList(oldSmartSceneBeanList);
                }
                ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName())).gotoSmartAddActivity((Activity) context, bundle, requestCode);
                break;
            }
            case "editSmartScene": {
                if (!isHomeAdmin()) {
                    showNoPermissionDialog(context);
                    return;
                }
                String smartSceneId = bundle.getString("sceneId");
                List<SmartSceneBean> oldSmartSceneBeanList = (List<SmartSceneBean>) bundle.getSerializable("external_scene_list");
                if (oldSmartSceneBeanList != null) {
                    SceneDataCache.getInstance().addSceneList(oldSmartSceneBeanList);
                }
                // The lookup runs after the merge above, so scenes from external_scene_list count
                // as present; an empty id does nothing, and an unknown id shows scene_not_exist.
                if (!TextUtils.isEmpty(smartSceneId)) {
                    if (SceneDataCache.getInstance().getScene(smartSceneId) != null) {
                        ((SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName())).gotoSmartEditActivity((Activity) context, bundle, requestCode);
                    } else {
                        ToastUtil2.showToast(context, R.string.scene_not_exist);
                    }
                }
                break;
            }
            case "createRNSceneTask":
                applyRNSceneRule(context, bundle);
                break;
        }
    }

    /**
     * Stores the scene as the cache's editing scene, then chooses an editor: any conditions open
     * the smart editor, none open the manual one. The caller's bundle and request code are not
     * passed on; an empty bundle and 0 are used.
     */
    private void openEditScene(Context context, SmartSceneBean sceneBean) {

        SceneDataCache.getInstance().setEditingScene(sceneBean);

        SceneEditService sceneEditService = (SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName());
        if (sceneBean.getConditions() != null && !sceneBean.getConditions().isEmpty()) {
            //编辑
            sceneEditService.gotoSmartEditActivity((Activity) context, new Bundle(), 0);
        } else {
            //编辑普通场景
            sceneEditService.gotoManulEditActivity((Activity) context, new Bundle(), 0);
        }
    }

    /**
     * 编辑rn业务场景
     */
    private void applyRNSceneRule(Context context, Bundle bundle) {
        // A taskPosition of -1, the default when absent, means add a new task; any other value
        // edits the task at that index.
        int position = bundle.getInt("taskPosition", -1);
        AbsSceneRouteService sceneRouteService = (AbsSceneRouteService) ServiceManager.getInstance().getService(AbsSceneRouteService.class.getName());
        SmartSceneBean sceneBean = SceneDataCache.getInstance().getEditingScene();
        boolean isRN = false;
        // In RN mode tasks come from the route service's cached list instead of the cache's
        // editing scene.
        if (sceneRouteService != null && sceneRouteService.isRNEnter()) {
            isRN = true;
        }
        SceneTask current = null;
        if (position != -1) {
            if (isRN) {
                List<SceneTask> list = sceneRouteService.getCacheSceneTaskList();
                if (list != null && position >= 0 && position < list.size()) {
                    current = list.get(position);
                }
            } else {
                if (sceneBean.actions != null && position >= 0 && position < sceneBean.actions.size()) {
                    current = sceneBean.actions.get(position);
                }
            }
            // An index outside the list, such as 3 in a list of size 3, leaves current null and
            // returns without finishing the page.
            if (current == null) {
                return;
            }
            // The task's own maps are changed in place, so the object inside the list is updated
            // directly.
            Map<String, Object> executorProperty = current.getExecutorProperty();
            String newExecutorProperty = bundle.getString("executorProperty");
            String newActionDisplay = bundle.getString("actionDisplayNew");
            String newExtroProperty = bundle.getString("extraProperty");
            // Each non-empty string replaces a map's whole content. They share one try, so invalid
            // executorProperty JSON leaves that map intact and also skips the display and extra
            // updates, yet the task is still returned.
            try {
                if (!TextUtils.isEmpty(newExecutorProperty)) {

                    Map map = JSONObject.parseObject(newExecutorProperty, Map.class);

                    executorProperty.clear();
                    executorProperty.putAll(map);
                }

                if (!TextUtils.isEmpty(newActionDisplay)) {
                    current.getActionDisplayNew().clear();
                    current.getActionDisplayNew().putAll(JSONObject.parseObject(newActionDisplay, Map.class));
                }

                if (!TextUtils.isEmpty(newExtroProperty)) {
                    current.getExtraProperty().clear();
                    current.getExtraProperty().putAll(JSONObject.parseObject(newExtroProperty, Map.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //添加action
            current = new SceneTask();
            String devId = bundle.getString("devId");
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null) {
                current.setEntityId(devId);
                current.setActionExecutor("irIssueVii");
                current.setEntityName(device.getName());
                current.setUiid(SceneDataCache.getInstance().getUiid(devId));

                String newExecutorProperty = bundle.getString("executorProperty");
                String newActionDisplay = bundle.getString("actionDisplayNew");
                String newExtroProperty = bundle.getString("extraProperty");

                Map executorProperty = new HashMap<>();
                Map actionDisplay = new HashMap<>();
                Map extroProperty = new HashMap<>();

                // One try covers all three parses, so a failure leaves that map and any later ones
                // empty.
                try {
                    if (!TextUtils.isEmpty(newExecutorProperty)) {
                        executorProperty.putAll(JSONObject.parseObject(newExecutorProperty, Map.class));
                    }

                    if (!TextUtils.isEmpty(newActionDisplay)) {
                        actionDisplay.putAll(JSONObject.parseObject(newActionDisplay, Map.class));
                    }

                    if (!TextUtils.isEmpty(newExtroProperty)) {
                        extroProperty.putAll(JSONObject.parseObject(newExtroProperty, Map.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                current.setExecutorProperty(executorProperty);
                current.setActionDisplayNew(actionDisplay);
                current.setExtraProperty(extroProperty);
            } else {
                ToastUtil2.showToast(context, R.string.scene_action_device_maybe_removed);
                return;
            }
        }
        // RN callers get a one-element JSON array under "createAction" for an add or "editAction"
        // for an edit.
        if (isRN) {
            List<SceneTask> sceneTasks = new ArrayList<>();
            sceneTasks.add(current);
            if (position == -1) {
                sceneRouteService.callbackSuccess("createAction", JSON.toJSONString(sceneTasks));
            } else {
                sceneRouteService.callbackSuccess("editAction", JSON.toJSONString(sceneTasks));
            }
        } else {
            // Outside RN the task is added to, or replaces the one at position in, the editing
            // scene held in the cache, and the result is reported as OK.
            if (position == -1) {
                SceneDataCache.getInstance().addTask(sceneBean.getId(), current);
            } else {
                SceneDataCache.getInstance().replaceTask(sceneBean.getId(), current, position);
            }
            SceneResultHelper.notifyResult(Activity.RESULT_OK);
        }
        // Reached only on success; each early return above skips it.
        SceneResultHelper.finishPage();
    }

    /**
     * A home id of 0 returns false without asking the SDK; otherwise the admin flag of the SDK's
     * home bean decides, and a null bean counts as false.
     */
    private boolean isHomeAdmin() {
        long homeId = ValueFormatter.getCurrentHomeId();
        if (homeId != 0) {
            HomeBean bean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
            return bean != null && bean.isAdmin();
        } else {
            return false;
        }
    }

    private void showNoPermissionDialog(Context context) {
        // An Activity gets a confirm dialog; any other context gets a toast tip instead.
        if (context instanceof Activity) {
            FamilyDialogUtils.showConfirmDialog((Activity) context, context.getString(R.string.ty_member_not_operate),
                    context.getString(R.string.ty_contact_manager), context.getString(R.string.got_it), null);
        } else {
            ToastUtil2.showTip(context, R.string.ty_member_not_operate);
        }
    }
}
