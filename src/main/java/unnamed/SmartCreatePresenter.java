/*
 * Runs the scene creation screen, from which the user starts a blank scene, adds a manual
 * condition, opens a recommended scene or edits a given scene. The constructor resets the shared
 * editing scene to an empty bean, registers for event bus events and asks the model to load
 * conditions. The 5001 reply records whether condition types 9 and 11 exist and keeps the type 11
 * wrapper for later creation. startSceneEdit, addManualCondition and editScene first ask the
 * interactor whether a manual or automation scene limit is reached, and show a limit view instead
 * of going on. Bus events open the edit screen, re-show conditions, close the page or show a
 * toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.main.interactor.SmartCreatInteractor;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class SmartCreatePresenter extends BasePresenter implements DeleteRecommandEvent, SceneConditionRefreshEvent, ScenePageCloseEvent, SceneTaskRefreshEvent {

    private final SmartCreatInteractor interactor;
    private Activity activity;
    private SmartCreateModel sceneManager;
    private ISmartCreateView view;
    /**
     * The type 11 condition from the 5001 reply. It stays null until that reply arrives and is
     * passed to startCreate as it is.
     */
    private ConditionBeanWrapper conditionWrapper;
    /**
     * Set only by the 5001 reply and never reset to false, then forwarded as intent extras to the
     * edit screen.
     */
    private boolean hasFaceDetect;
    private boolean hasDoorReconition;

    public SmartCreatePresenter(Activity activity, ISmartCreateView view) {
        this.activity = activity;
        this.view = view;
        // The shared editing scene is reset so that data from a previously edited scene is not
        // carried into this screen.
        SceneDataCache.getInstance().setEditingScene(new SmartSceneBean());
        sceneManager = new SmartCreateModel(activity, mHandler);
        // The registration here is balanced by the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        sceneManager.loadConditions();
        SmartSceneSettingModel smartSceneSetting = new SmartSceneSettingModel(this.activity, mHandler);
        interactor = new SmartCreatInteractorImpl(smartSceneSetting);
    }

    public void startSceneEdit(int sceneType) {
        // When the automation limit is reached, nothing is launched.
        boolean excced = interactor.isAutoSceneLimitReached();
        if (excced) {
            view.showExceedSceneNumLimitView();
            return;
        }
        SceneEditLauncher.getInstance().startCreate(activity, sceneType, "", conditionWrapper);
    }

    /**
     * Opens an existing scene by id with no limit check.
     */
    public void startSceneEditById(String id) {
        SceneEditLauncher.getInstance().startEdit(activity, id, "", true);
    }

    public void addManualCondition() {
        boolean excced = interactor.isManualSceneLimitReached();
        if (excced) {
            view.showExceedManualNumLimitView();
            return;
        }
        // A default type 99 condition is stored in the shared cache, with null as the first
        // argument, before the condition view is shown.
        SceneCondition defaultCondition = new SceneCondition();
        defaultCondition.setEntityType(99);
        SceneDataCache.getInstance().setCondition(null, defaultCondition);
        view.showConditionView();
    }

    /**
     * Chooses recommand_type from the bean's conditions. No conditions gives type 0, with one type
     * 99 condition added and top set. More than one condition, or a single condition that is not
     * type 99, gives an enabled scene of type 1. A single type 99 condition or a null bean adds no
     * type extra, yet the bean, possibly null, is still put in the intent and the activity is
     * started.
     */
    public void recommendScene(SmartSceneBean recommandSceneBean) {
        Intent intent = new Intent(activity, RecommandActivity.class);
        if (recommandSceneBean != null && (recommandSceneBean.getConditions() == null || recommandSceneBean.getConditions().isEmpty())) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);//手动执行
            conditions.add(sceneCondition);
            recommandSceneBean.setConditions(conditions);
            recommandSceneBean.setTop(true);
            // Only this branch stores the bean as the shared editing scene.
            SceneDataCache.getInstance().setEditingScene(recommandSceneBean);
            intent.putExtra("recommand_type", 0);
        } else if (recommandSceneBean != null && recommandSceneBean.getConditions() != null && (recommandSceneBean.getConditions().size() > 1 ||
                (recommandSceneBean.getConditions().size() == 1 && recommandSceneBean.getConditions().get(0).getEntityType() != 99))) {
            recommandSceneBean.setEnabled(true);
            intent.putExtra("recommand_type", 1);
        }
        intent.putExtra("recommand_data", recommandSceneBean);
        ActivityNavigator.startActivity(activity, intent, 3, false);

    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 5001) {
            Result result = (Result) msg.obj;
            List<ConditionBeanWrapper> conditionBeanWrappers = (List<ConditionBeanWrapper>) result.getObj();
            // The flags only turn on, so a later reply without type 9 or 11 keeps earlier true
            // values. With several type 11 wrappers, the last one wins.
            for (ConditionBeanWrapper conditionBeanWrapper : conditionBeanWrappers) {
                if (conditionBeanWrapper.getEntityType() == 9) {
                    hasFaceDetect = true;
                }
                if (conditionBeanWrapper.getEntityType() == 11) {
                    hasDoorReconition = true;
                    conditionWrapper = conditionBeanWrapper;
                }
            }
            view.showFaceDetectAndDoorReconition(hasFaceDetect, hasDoorReconition);
        }
        return super.handleMessage(msg);
    }

    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        sceneManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshEventModel event) {
        Intent intent = new Intent();
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition", hasDoorReconition);
        SceneEditService service = (SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName());
        if (service != null) {
            service.gotoSmartEditActivity(activity, intent, 0);
        }
        ActivityNavigator.finishActivity(activity, 3);
    }

    @Override
    public void onEvent(SceneConditionRefreshEventModel event) {
        view.showConditionView();
    }

    public void editScene(SmartSceneBean sceneBean) {
        if (sceneBean == null) {
            return;
        }
        // A scene with no conditions gets one type 99 condition, so it is checked against the
        // manual scene limit.
        if (sceneBean.getConditions() == null || sceneBean.getConditions().isEmpty()) {
            List<SceneCondition> conditions = new ArrayList<>();
            SceneCondition sceneCondition = new SceneCondition();
            sceneCondition.setEntityType(99);//手动执行
            conditions.add(sceneCondition);
            sceneBean.setConditions(conditions);
        }
        // Conditions are checked in order, and the first one whose limit is reached ends the
        // method. Example: a scene with a type 99 condition and a non-99 condition must pass both
        // the manual and the automation check; with the manual limit reached, it returns at the
        // first item.
        for (SceneCondition condition : sceneBean.getConditions()) {
            if (condition.getEntityType() == 99) {
                boolean excceedManualLimit = interactor.isManualSceneLimitReached();
                if (excceedManualLimit) {
                    view.showExceedManualNumLimitView();
                    return;
                }
            } else {
                boolean excceedSceneLimit = interactor.isAutoSceneLimitReached();
                if (excceedSceneLimit) {
                    view.showExceedSceneNumLimitView();
                    return;
                }
            }

        }
        Intent intent = new Intent();
        intent.putExtra("extra_isSmartCreate", true);
        intent.putExtra("extra_exist_faceDetect", hasFaceDetect);
        intent.putExtra("extra_exist_doorreconition", hasDoorReconition);
        // The possibly extended bean becomes the shared editing scene before the editor opens. A
        // null service leaves it set without opening anything.
        SceneDataCache.getInstance().setEditingScene(sceneBean);
        SceneEditService service = (SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName());
        if (service != null) {
            service.gotoSmartEditActivity(activity, intent, 0);
        }
    }

    @Override
    public void onEvent(ScenePageCloseEventModel event) {
        // Only type 1999 closes this activity; other close types are ignored.
        if (event.getType() == 1999) {
            activity.finish();
        }
    }

    @Override
    public void onEvent(DeleteRecommandEventModel event) {
        ToastUtil2.showToast(activity.getApplicationContext(), R.string.ty_scene_recom_not_interest_toast);
    }
}
