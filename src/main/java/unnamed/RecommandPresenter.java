/*
 * Backs the recommended-scene screen. The constructor reads the scene from the intent, fills the
 * view's top and bottom areas, and builds a creation interactor that is used only for the limit
 * checks. addScene checks the manual or automation limit, creates the scene in the current home
 * and then removes the recommendation from the shared cache. notInterested removes the
 * recommendation at once and posts a delete event.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.IRecommandView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * A recommended scene (extra "recommand_data"; "recommand_type" 0 manual, 1 automation): shows it,
 * adds it to the home within the scene limits, or drops it.
 */
public class RecommandPresenter {
    private final Activity activity;
    private final IRecommandView view;
    private final SmartSceneBean sceneBean;
    private final SmartCreatInteractorImpl interactor;

    public RecommandPresenter(Activity activity, IRecommandView view) {
        this.activity = activity;
        this.view = view;
        // The intent must carry this extra; sceneBean is used below without a null check.
        sceneBean = (SmartSceneBean) activity.getIntent().getSerializableExtra("recommand_data");
        interactor = new SmartCreatInteractorImpl(new SmartSceneSettingModel(activity, null));
        List<SceneCondition> conditions = new ArrayList<>();
        if (sceneBean.getConditions() != null) {
            for (SceneCondition condition : sceneBean.getConditions()) {
                // Conditions of entity type 99 are left out of the list the view shows.
                if (condition.getEntityType() != 99) {
                    conditions.add(condition);
                }
            }
        }
        // Every "#" in the stored colour is removed and a single one is prefixed, so "#AABBCC" and
        // "AABBCC" both become "#AABBCC"; an empty or null colour falls back to "#63A993".
        String color = "#" + (TextUtils.isEmpty(sceneBean.getCoverColor()) ? "63A993" : sceneBean.getCoverColor().replace("#", ""));
        view.initTopView(sceneBean.getName(), "", 5, color, sceneBean.getBackground());
        view.initBottomView(conditions, sceneBean.getActions());
    }

    public void addScene() {
        boolean manual = activity.getIntent().getIntExtra("recommand_type", 0) == 0;
        if (manual ? interactor.isManualSceneLimitReached() : interactor.isAutoSceneLimitReached()) {
            if (manual) {
                view.showExceedManualNumLimitView();
            } else {
                view.showExceedSceneNumLimitView();
            }
            return;
        }
        // The id is cleared on the converted bean before it goes to createScene; sceneBean itself
        // is what is later removed from the recommendation cache.
        SmartSceneBean scene = SceneDataCache.toSmartScene(SceneDataCache.toSceneBean(sceneBean));
        scene.setId(null);
        TuyaHomeSdk.getSceneManagerInstance().createScene(ValueFormatter.getCurrentHomeId(), SceneDataCache.toSceneBean(scene), new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                // The recommendation leaves the cache only after the scene is created; on error it
                // stays, and the toast shows the SDK's message.
                SceneDataCache.getInstance().getRecommendScenes().remove(sceneBean);
                EventSender.sendUIUpdateRequest();
                view.onBackPressed();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil2.showToast(activity, errorMessage);
            }
        });
    }

    public void notInterested() {
        SceneDataCache.getInstance().getRecommendScenes().remove(sceneBean);
        TuyaSdk.getEventBus().post(new DeleteRecommandEventModel(sceneBean.getId()));
        view.onBackPressed();
    }

    /**
     * A device the home lacks: tell the user to add it first.
     */
    public void handleItemClick(String devId) {
        view.showTipDialog(activity.getString(R.string.ty_smart_scene_device_null), activity.getString(R.string.scene_need_add_all_devices));
    }

    public void onDestroy() {
    }
}
