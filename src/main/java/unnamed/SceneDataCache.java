/*
 * Holds one process-wide store of scene data that the scene screens share. requestSceneList fills
 * an id-keyed map of the home's scenes and a list of recommended scenes from the cloud. The task
 * methods edit whichever scene findScene picks, looking at the editing scene first. toSmartScene
 * and toSceneBean convert between the cloud bean and the app bean through a JSON copy. All of this
 * state lives in the single instance and is changed in place, so every caller sees the others'
 * edits.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current home's scenes as the scene pages share them: the list from the cloud by id, the
 * recommended scenes, the scene being created or edited, and the task rows of the scene that ran
 * last.
 */
public class SceneDataCache {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SceneDataCache instance;

    /**
     * Scenes by id; the LinkedHashMap keeps the cloud's order, and the manual and automation lists
     * follow that order.
     */
    private final Map<String, SmartSceneBean> sceneMap = new LinkedHashMap<>();
    private final List<SmartSceneBean> recommendScenes = new ArrayList<>();
    /**
     * Set by setEditingScene; findScene and setCondition work on it ahead of any cached scene.
     */
    private SmartSceneBean editingScene;
    private List<SceneTaskWrapper> cachedTasks = new ArrayList<>();

    /**
     * synchronized, so two threads cannot each create an instance.
     */
    public static synchronized SceneDataCache getInstance() {
        if (instance == null) {
            instance = new SceneDataCache();
        }
        return instance;
    }

    public SmartSceneBean getScene(String id) {
        return id == null ? null : sceneMap.get(id);
    }

    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /**
     * Loads the current home's scenes and recommended scenes from the cloud, replaces the cache
     * and answers with the scenes in the cloud's order.
     */
    public void requestSceneList(final SceneCacheDataManager.SceneDataRequestListener listener) {
        // The home is read once, so the recommendation request below asks about the same home as
        // the list.
        final long homeId = ValueFormatter.getCurrentHomeId();
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                // The map is cleared only on success; after an error the previous scenes stay
                // cached.
                sceneMap.clear();
                final List<SmartSceneBean> scenes = new ArrayList<>();
                for (SceneBean sceneBean : result) {
                    SmartSceneBean bean = toSmartScene(sceneBean);
                    sceneMap.put(bean.getId(), bean);
                    scenes.add(bean);
                }
                // The recommendations are answered with the list; without them the list still is.
                new SceneBusiness().getRecommendScenes(homeId, new Business.ResultListener<ArrayList<SceneBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<SceneBean> bizResult, String apiName) {
                        // A failed recommendation request still answers, with the recommendations
                        // kept from the last successful load.
                        answer();
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<SceneBean> bizResult, String apiName) {
                        recommendScenes.clear();
                        for (SceneBean sceneBean : bizResult) {
                            recommendScenes.add(toSmartScene(sceneBean));
                        }
                        answer();
                    }

                    private void answer() {
                        if (listener != null) {
                            // The listener gets a copy of the recommendations, so later loads do
                            // not change the list it holds.
                            listener.onSuccess(scenes, new ArrayList<>(recommendScenes));
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Reloads the list and answers with the scene of this id, or a failure when it is gone.
     */
    public void requestSceneDetail(final String id, final SceneCacheDataManager.SceneDataDetailRequestListener listener) {
        requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes) {
                // Looks the id up in the just-refreshed map; a scene that is no longer there
                // answers SCENE_NOT_EXIST. Unlike requestSceneList, this path needs a non-null
                // listener.
                SmartSceneBean bean = getScene(id);
                if (bean != null) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFailure("SCENE_NOT_EXIST", "scene not exist");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
            }
        });
    }

    public void addSceneList(List<SmartSceneBean> scenes) {
        // Adds or overwrites by id: a new id goes to the end of the order, while an existing id
        // keeps its place.
        for (SmartSceneBean bean : scenes) {
            sceneMap.put(bean.getId(), bean);
        }
    }

    public List<SmartSceneBean> getManualScenes() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (SmartSceneBean bean : sceneMap.values()) {
            if (bean.isManual()) {
                list.add(bean);
            }
        }
        return list;
    }

    public List<SmartSceneBean> getAutoScenes() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (SmartSceneBean bean : sceneMap.values()) {
            if (!bean.isManual()) {
                list.add(bean);
            }
        }
        return list;
    }

    public List<SmartSceneBean> getRecommendScenes() {
        // Returns the cache's own list, which requestSceneList clears and refills in place.
        return recommendScenes;
    }

    /**
     * Templates are the manual scenes among the recommendations.
     */
    public List<SmartSceneBean> getTemplateScenes() {
        List<SmartSceneBean> list = new ArrayList<>();
        for (SmartSceneBean bean : recommendScenes) {
            if (bean.isManual()) {
                list.add(bean);
            }
        }
        return list;
    }

    public void setEditingScene(SmartSceneBean sceneBean) {
        editingScene = sceneBean;
    }

    /**
     * The scene open in the editor or the create wizard.
     */
    public SmartSceneBean getEditingScene() {
        return editingScene;
    }

    private SmartSceneBean findScene(String id) {
        // The editing scene wins when no id is given or when its id matches; otherwise the map is
        // asked, and a null id with nothing being edited finds nothing.
        if (editingScene != null && (id == null || id.equals(editingScene.getId()))) {
            return editingScene;
        }
        return getScene(id);
    }

    public void addTask(String sceneId, SceneTask task) {
        SmartSceneBean bean = findScene(sceneId);
        if (bean != null) {
            // A scene with no action list gets one, so the first task can be added.
            if (bean.actions == null) {
                bean.actions = new ArrayList<>();
            }
            bean.actions.add(task);
        }
    }

    public void replaceTask(String sceneId, SceneTask task, int position) {
        SmartSceneBean bean = findScene(sceneId);
        // Out-of-range positions and scenes without actions are ignored rather than raising an
        // error.
        if (bean != null && bean.actions != null && position >= 0 && position < bean.actions.size()) {
            bean.actions.set(position, task);
        }
    }

    /**
     * Replaces the scene's notice tasks (push and phone call, kind 1) with the given ones.
     */
    public void setSceneTasks(String sceneId, List<SceneTask> tasks, int kind) {
        SmartSceneBean bean = findScene(sceneId);
        if (bean == null) {
            return;
        }
        List<SceneTask> actions = new ArrayList<>();
        if (bean.actions != null) {
            for (SceneTask task : bean.actions) {
                // With kind 1, notice executors are dropped before the new tasks are appended; any
                // other kind keeps every action. Example: actions [device A, push P] with kind 1
                // and tasks [call C] become [A, C]; with kind 2 they become [A, P, C].
                if (kind != 1 || !(ActionExecutorRegistry.getInstance().isNoticeAction(task.getActionExecutor()))) {
                    actions.add(task);
                }
            }
        }
        actions.addAll(tasks);
        // A new list replaces the old one, so anyone holding the old list keeps its former
        // contents.
        bean.actions = actions;
    }

    /**
     * Puts a condition into the editing scene: at the position, or added when it is null.
     */
    public void setCondition(Integer position, SceneCondition condition) {
        // Needs an editing scene to be set, and a non-null position must fall within the
        // conditions list.
        if (editingScene.getConditions() == null) {
            editingScene.setConditions(new ArrayList<SceneCondition>());
        }
        if (position == null) {
            editingScene.getConditions().add(condition);
        } else {
            editingScene.getConditions().set(position, condition);
        }
    }

    public String getUiid(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The device's product id from the SDK's local data, or null for an unknown device.
        return deviceBean == null ? null : deviceBean.getProductId();
    }

    public List<SceneTaskWrapper> getCachedTasks() {
        return cachedTasks;
    }

    public void setCachedTasks(List<SceneTaskWrapper> tasks) {
        cachedTasks = tasks;
    }

    /**
     * The app's copy of a cloud scene: its lists are its own, so editing it leaves the cloud's
     * scene as it is until it is saved.
     */
    public static SmartSceneBean toSmartScene(SceneBean cloudScene) {
        // Serialising and parsing the cloud bean is what makes the lists separate objects. The
        // fields are then copied one by one: display colour becomes cover colour, sticky-on-top
        // becomes top, and local linkage becomes the new-local-scene flag.
        SceneBean sceneBean = JSON.parseObject(JSON.toJSONString(cloudScene), SceneBean.class);
        SmartSceneBean bean = new SmartSceneBean();
        bean.setId(sceneBean.getId());
        bean.setName(sceneBean.getName());
        bean.setConditions(sceneBean.getConditions());
        bean.setActions(sceneBean.getActions());
        bean.setPreConditions(sceneBean.getPreConditions());
        bean.setEnabled(sceneBean.isEnabled());
        bean.setBackground(sceneBean.getBackground());
        bean.setCoverColor(sceneBean.getDisplayColor());
        bean.setCoverIcon(sceneBean.getCoverIcon());
        bean.setDisableTime(sceneBean.getDisableTime());
        bean.setTop(sceneBean.isStickyOnTop());
        bean.setMatchType(sceneBean.getMatchType());
        bean.setNewLocalScene(sceneBean.isLocalLinkage());
        return bean;
    }

    /**
     * The scene as the cloud takes it, with lists of its own.
     */
    public static SceneBean toSceneBean(SmartSceneBean smartScene) {
        // The same round trip in reverse; cover colour maps back to display colour and top maps
        // back to sticky-on-top.
        SmartSceneBean bean = JSON.parseObject(JSON.toJSONString(smartScene), SmartSceneBean.class);
        SceneBean sceneBean = new SceneBean();
        sceneBean.setId(bean.getId());
        sceneBean.setName(bean.getName());
        sceneBean.setConditions(bean.getConditions());
        sceneBean.setActions(bean.getActions());
        sceneBean.setPreConditions(bean.getPreConditions());
        sceneBean.setEnabled(bean.isEnabled());
        sceneBean.setBackground(bean.getBackground());
        sceneBean.setDisplayColor(bean.getCoverColor());
        sceneBean.setCoverIcon(bean.getCoverIcon());
        sceneBean.setStickyOnTop(bean.isTop());
        sceneBean.setMatchType(bean.getMatchType());
        return sceneBean;
    }
}
