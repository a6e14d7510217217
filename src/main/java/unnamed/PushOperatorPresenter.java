package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice kinds of a scene (app push, phone call), chosen as the editing scene has them, and
 * the phone-call package: its remaining calls and where to buy more.
 */
public class PushOperatorPresenter {
    private final Activity activity;
    private final IPushOperatorView view;
    private final List<OperateBean> operateList = new ArrayList<>();
    private final SceneBusiness business = new SceneBusiness();

    public PushOperatorPresenter(Activity activity, IPushOperatorView view) {
        this.activity = activity;
        this.view = view;
        operateList.add(new OperateBean("push", activity.getString(R.string.scene_push_message_phone), false));
        operateList.add(new OperateBean("phone", activity.getString(R.string.scene_phone_notice), false));
    }

    public void loadData() {
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        if (scene != null && scene.actions != null) {
            for (SceneTask task : scene.actions) {
                operateList.get(0).setChoose(operateList.get(0).isChoose() || TextUtils.equals(task.getActionExecutor(), "appPushTrigger"));
                operateList.get(1).setChoose(operateList.get(1).isChoose() || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend"));
            }
        }
        view.showChooseList(operateList);
        reloadTimesCount();
    }

    /**
     * The notices of the scene of this id, when it is the one being edited.
     */
    public void loadSceneActions(String sceneId) {
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        if (scene != null && TextUtils.equals(scene.getId(), sceneId)) {
            view.showChooseList(operateList);
        }
    }

    /**
     * The signed-in user's remaining phone calls, from the cloud.
     */
    public void reloadTimesCount() {
        business.getMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MobileTimesCountBean bizResult, String apiName) {
                // The count stays unknown, and the phone row opens nothing until it is known.
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MobileTimesCountBean bizResult, String apiName) {
                view.showTimesCountData(bizResult);
            }
        });
    }

    public String getBuyUrl() {
        return activity.getString(R.string.scene_phone_buy_url);
    }
}
