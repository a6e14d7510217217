/*
 * Backs the TV scene screen, keeping the scene list current and running a chosen scene. Device
 * status reports and home changes call refreshScenes, and its success posts message 2 so the view
 * reloads on the handler thread. loadSceneDetail fetches a scene's full detail and passes it to
 * executeScene. That method checks admin rights and device state, opens the execution screen, then
 * sends the actions through the menu helper, local sending or direct device commands. The Timer
 * spaces out mesh commands. It is cancelled in onDestroy, which also removes the family observer
 * and device listener registered in the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.tv.R;
import com.tuya.smart.scene.tv.activity.TvMatrixSceneExecuteActivity;
import com.tuya.smart.scene.tv.view.ISceneTvFragmentView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TvScenePresenter extends BasePresenter {
    private Context context;
    private ISceneTvFragmentView view;
    private SceneMenuHelper menuHelper;
    private Timer timer;
    private AbsFamilyService familyService;

    // device mqtt 监听（设备、组）
    ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
    /**
     * Any device report, whatever its data, refreshes the whole scene list.
     */
    private IDeviceMqttProtocolListener<DeviceDpMqttModel> deviceMqttListener = new IDeviceMqttProtocolListener<DeviceDpMqttModel>() {
        @Override
        public void onResult(DeviceDpMqttModel dpModel) {
            onMqttMessage(dpModel);
        }

        public void onMqttMessage(DeviceDpMqttModel dpData) {
            refreshScenes();
        }
    };

    private OnFamilyChangeObserver familyChangeObserver = new OnFamilyChangeObserver() {
        @Override
        public void onFamilyShift(long homeId, String homeName) {
            // A home id of 0 does not trigger a refresh.
            if (homeId != 0) {
                refreshScenes();
            }
        }
    };

    public TvScenePresenter(Context context, ISceneTvFragmentView view) {
        this.context = context;
        this.view = view;
        menuHelper = new SceneMenuHelper(context, mHandler);
        timer = new Timer();
        familyService = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(familyChangeObserver);
        }
        registerDeviceListener();
    }

    public void refreshScenes() {
        SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil2.showToastText(ServiceManager.getAppContext(), errorMsg);
            }

            @Override
            public void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes) {
                // Only success posts message 2, so view.reloadScene() runs on the handler thread. Failure
                // shows errorMsg as a toast.
                mHandler.sendEmptyMessage(2);
            }
        });
    }


    /**
     * 监听设备上报状态
     */
    public void registerDeviceListener() {
        if (devicePlugin != null) {
            devicePlugin.getTuyaSmartDeviceInstance().registerDeviceMqttListener(DeviceDpMqttModel.class, deviceMqttListener);
        }
    }

    public void unregisterDeviceListener() {
        if (devicePlugin != null) {
            devicePlugin.getTuyaSmartDeviceInstance().unRegisterDeviceMqttListener(DeviceDpMqttModel.class, deviceMqttListener);
        }
    }


    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(familyChangeObserver);
        }
        unregisterDeviceListener();
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 2) {
            view.reloadScene();
        }
        return super.handleMessage(msg);
    }

    public void loadSceneDetail(SmartSceneBean sceneBean) {
        // 如果 HomeBean 为空或者 SceneId 为空，阻止场景执行
        if (TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean() == null) {
            return;
        }
        if (sceneBean.getId() == null) {
            return;
        }
        // Execution uses the fetched detail, not the bean passed in; a failed request only shows
        // the server message.
        SceneDataCache.getInstance().requestSceneDetail(sceneBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastUtil2.showToastText(ServiceManager.getAppContext(), errorMsg);
            }

            @Override
            public void onSuccess(SmartSceneBean smartSceneBean) {
                executeScene(smartSceneBean);
            }
        });
    }

    /**
     * Maps checkDeviceState to a message id: 0 runs the scene, -1 and 2 give the removed message,
     * 1 the offline message and 3 the abnormal one. Any other state leaves failMsgId at -1, so
     * nothing runs and no toast is shown.
     */
    public void executeScene(SmartSceneBean sceneBean) {
        boolean isAdmin = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean().isAdmin();
        if (!isAdmin) {
            showMemberNotOperate();
            return;
        }
        int failMsgId = -1;
        int state = menuHelper.checkDeviceState((SceneMenuBean) sceneBean);
        switch (state) {
            case -1:
                failMsgId = R.string.ty_smart_scene_all_device_remove;
                break;
            case 0:
                failMsgId = 0;
                break;
            case 1:
                failMsgId = R.string.ty_smart_scene_all_device_offline;
                break;
            case 2:
                failMsgId = R.string.ty_smart_scene_all_device_remove;
                break;
            case 3:
                failMsgId = R.string.ty_smart_scene_all_device_abnor;
                break;
            default:
                break;
        }
        if (failMsgId == 0) {
            // Recommended scenes open the execution screen and go wholly to the menu helper,
            // skipping all the filtering below.
            if (sceneBean.isRecommended()) {
                startExecuteActivity(sceneBean);
                menuHelper.executeRecommendedScene(sceneBean);
            } else {
                List<SceneTask> tasks = sceneBean.getActions();
                // bkTasks keeps every original action, including those removed below. It is walked
                // for the checks and set back on the bean at the end.
                List<SceneTask> bkTasks = new ArrayList<>();
                bkTasks.addAll(tasks);
                List<SceneTask> removeTasks = new ArrayList<>();
                // 如果包含"消息推送"、"短信下发"、"云端语音通知"，则开始执行时默认去除
                for (SceneTask task : tasks) {
                    if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                            || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                            || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                        removeTasks.add(task);
                    }
                }
                sceneBean.getActions().removeAll(removeTasks);
                if (sceneBean.getActions() != null) {
                    sceneBean.getActions().removeAll(removeTasks);
                }
                // The execution screen is started after the three notification action types are
                // removed from the bean's actions.
                startExecuteActivity(sceneBean);
                boolean isZigbeeSubDevExist = false;
                boolean isVerifySpecialAction = false;
                List<SceneTask> sceneZigbeeSubTasks = new ArrayList<>();
                boolean isTaskListAllOnLine = true;
                // Walks the full original list. Locally online zigbee sub-device tasks that are
                // locally controllable are collected, any special action sets a flag, and one
                // offline device, or one offline member of a deviceGroupDpIssue group, clears
                // isTaskListAllOnLine.
                for (SceneTask sceneTask : bkTasks) {
                    String entityId = sceneTask.getEntityId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);

                    if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                        if (deviceBean.getIsLocalOnline() && ValueFormatter.isLocalControllable(sceneTask)) {
                            sceneZigbeeSubTasks.add(sceneTask);
                            isZigbeeSubDevExist = true;
                        }
                    }
                    if (ActionExecutorRegistry.getInstance().isSpecialAction(sceneTask.getActionExecutor())) {
                        isVerifySpecialAction = true;
                    }

                    if (TextUtils.equals("deviceGroupDpIssue", sceneTask.getActionExecutor())) {
                        // A group task's entity id must be numeric; parseLong throws otherwise.
                        GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(sceneTask.getEntityId()));
                        if (group != null) {
                            List<DeviceBean> deviceBeans = group.getDeviceBeans();
                            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                                for (DeviceBean bean : deviceBeans) {
                                    if (!bean.getIsLocalOnline()) {
                                        isTaskListAllOnLine = false;
                                    }
                                }
                            }
                        }
                    } else {
                        if (deviceBean != null && !deviceBean.getIsLocalOnline()) {
                            isTaskListAllOnLine = false;
                        }
                    }
                }
                // 去除从层zigbee网关的指令
                sceneBean.getActions().removeAll(sceneZigbeeSubTasks);
                // New local scenes use only the local path, sending from the remaining actions or,
                // if none remain, from the zigbee tasks. Only dpIssue, toggle and dpStep tasks are
                // sent, and the loop stops at the first one for which sendLocalTask returns true.
                // Example: with [toggle A, dpIssue B], if A's send returns true, only A is sent.
                if (sceneBean.isNewLocalScene()) {
                    List<SceneTask> executeTasks = new ArrayList<>();
                    if (!sceneBean.getActions().isEmpty()) {
                        executeTasks.addAll(sceneBean.getActions());
                    } else {
                        executeTasks.addAll(sceneZigbeeSubTasks);
                    }
                    for (SceneTask sceneTask : executeTasks) {
                        if (TextUtils.equals(sceneTask.getActionExecutor(), "dpIssue")
                                || TextUtils.equals(sceneTask.getActionExecutor(), "toggle")
                                || TextUtils.equals(sceneTask.getActionExecutor(), "dpStep")) {
                            if (ValueFormatter.sendLocalTask(sceneTask, sceneBean.getId())) {
                                break;
                            }
                        }
                    }
                } else {
                    // Zigbee sub-device tasks were taken out of the action list above, so they are
                    // sent here on their own.
                    if (isZigbeeSubDevExist) {
                        menuHelper.executeZigbeeTasks(sceneZigbeeSubTasks);
                    }

                    // Any special action sends the whole bean through the menu helper. Otherwise,
                    // if every device is online, each action is sent directly. With something
                    // offline, the helper is used unless no actions remain or the network is
                    // unavailable, in which case the direct path is used.
                    if (isVerifySpecialAction) {
                        menuHelper.executeScene(sceneBean);
                    } else {
                        if (!isTaskListAllOnLine) {
                            if (sceneBean.getActions().isEmpty() || !NetworkChecker.isNetworkAvailable(context)) {
                                executeTasks(sceneBean.getActions());
                            } else {
                                menuHelper.executeScene(sceneBean);
                            }
                        } else {
                            //全部在线的 正常发送
                            executeTasks(sceneBean.getActions());
                        }
                    }
                }
                // Restores the full action list on the bean, including the notification and zigbee
                // tasks removed for sending.
                sceneBean.setActions(bkTasks);
            }
        } else if (failMsgId != -1) {
            ToastUtil2.showToast(ServiceManager.getAppContext(), failMsgId);
        }
    }

    /**
     * Sends each task by its kind: group tasks go to the sig mesh, mesh or plain group senders,
     * device actions go by device type, and other tasks are skipped. BLE mesh sends are delayed on
     * the Timer by the task's index times 350 ms, so index 2 fires at 700 ms. All other sends
     * happen at once inside the loop.
     */
    private void executeTasks(List<SceneTask> tasks) {
        int i = 0;
        while (i < tasks.size()) {
            final SceneTask task = tasks.get(i);
            if (TextUtils.equals(task.getActionExecutor(), "deviceGroupDpIssue")) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(task.getEntityId()));
                if (groupBean != null) {
                    JSONObject jsonMessage = new JSONObject(task.getExecutorProperty());
                    // A mesh id together with group type 1 selects a mesh sender; sig mesh is used
                    // when a sig mesh bean exists for that id.
                    if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                        if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId()) != null) {
                            DeviceCommandSender.sendSigMeshGroupDps(groupBean, jsonMessage.toJSONString());
                        } else {
                            DeviceCommandSender.sendMeshGroupDps(groupBean, jsonMessage.toJSONString());
                        }
                    } else {
                        DeviceCommandSender.sendGroupDps(groupBean, jsonMessage.toJSONString());
                    }
                }
            } else {
                if (ActionExecutorRegistry.getInstance().isDeviceAction(task.getActionExecutor())) {
                    final DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                    if (device != null) {
                        final JSONObject property = new JSONObject(task.getExecutorProperty());
                        if (device.isBleMesh()) {
                            // A BLE mesh device that is neither blue mesh nor sig mesh gets no
                            // timer task, so nothing is sent for it.
                            TimerTask timerTask = null;
                            if (device.isBlueMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        DeviceCommandSender.sendBlueMeshDps(device, property.toJSONString());
                                    }
                                };
                            } else if (device.isSigMesh()) {
                                timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        DeviceCommandSender.sendSigMeshDps(device, property.toJSONString());
                                    }
                                };
                            }
                            if (timerTask != null) {
                                timer.schedule(timerTask, i * 350);
                            }
                        } else {
                            // For irIssueVii, the properties are copied into a map and sent both
                            // as infrared data and as plain dps.
                            if (TextUtils.equals("irIssueVii", task.getActionExecutor())) {
                                Map<String, Object> infraControlMap = new HashMap<>();
                                infraControlMap.putAll(task.getExecutorProperty());
                                DeviceCommandSender.sendInfraredDps(device.getDevId(), infraControlMap);
                                DeviceCommandSender.sendDps(device.getDevId(), new JSONObject(infraControlMap).toJSONString());
                            } else {
                                DeviceCommandSender.sendDps(device.getDevId(), property.toJSONString());
                            }
                        }
                    }
                }
            }

            i++;
        }
    }


    public void startExecuteActivity(SmartSceneBean sceneBean) {
        // The scene is serialized to JSON into the extra, and the activity is started from the
        // presenter's context.
        Intent intent = new Intent(context, TvMatrixSceneExecuteActivity.class);
        intent.putExtra("extra_execute_scene", JSONObject.toJSONString(sceneBean));
        context.startActivity(intent);
    }

    private void showMemberNotOperate() {
        ToastUtil2.showTipToast(ServiceManager.getAppContext(), com.tuya.smart.scene.R.string.ty_member_not_operate);
    }
}
