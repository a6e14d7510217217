package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Runs scenes: checks that their devices can be reached, then lets the cloud run the scene or
 * sends its device tasks directly. Run results go to the handler, when there is one, as 601 (ok)
 * and 602 (failed).
 */
public class SceneMenuHelper {
    private final Context context;
    private final SafeHandler handler;

    public SceneMenuHelper(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 0 the scene can run; 1 every device of its device tasks is offline; 2 every one was removed
     * from the home; 3 each is removed or offline.
     */
    public int checkDeviceState(SceneMenuBean menuBean) {
        List<SceneTask> actions = ((SmartSceneBean) menuBean).getActions();
        int devices = 0;
        int offline = 0;
        int removed = 0;
        if (actions != null) {
            for (SceneTask task : actions) {
                if (!TextUtils.equals(task.getActionExecutor(), "dpIssue")) {
                    continue;
                }
                devices++;
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
                if (deviceBean == null) {
                    removed++;
                } else if (!Boolean.TRUE.equals(deviceBean.getIsOnline())) {
                    offline++;
                }
            }
        }
        if (devices == 0) {
            return 0;
        }
        if (removed == devices) {
            return 2;
        }
        if (offline == devices) {
            return 1;
        }
        return offline + removed == devices ? 3 : 0;
    }

    public void executeScene(SmartSceneBean sceneBean) {
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(602, error));
                }
            }

            @Override
            public void onSuccess() {
                if (handler != null) {
                    handler.sendEmptyMessage(601);
                }
            }
        });
    }

    /**
     * A recommended scene is not in the cloud yet: its device tasks are sent one by one.
     */
    public void executeRecommendedScene(SmartSceneBean sceneBean) {
        List<SceneTask> actions = sceneBean.getActions();
        if (actions == null) {
            return;
        }
        executeZigbeeTasks(actions);
    }

    public void executeZigbeeTasks(List<SceneTask> tasks) {
        for (SceneTask task : tasks) {
            if (ActionExecutorRegistry.getInstance().isDeviceAction(task.getActionExecutor()) && task.getExecutorProperty() != null) {
                DeviceCommandSender.sendDps(task.getEntityId(), new JSONObject(task.getExecutorProperty()).toJSONString());
            }
        }
    }

    /**
     * A tap on a manual scene: members may not run scenes, and a scene whose devices cannot be
     * reached only gets a message. Otherwise the execute page opens and the cloud runs the scene.
     */
    public void runScene(Activity activity, SmartSceneBean sceneBean) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
        if (homeBean == null || !homeBean.isAdmin()) {
            ToastUtil2.showToast(activity, R.string.ty_member_not_operate);
            return;
        }
        int[] messages = {0, R.string.ty_smart_scene_all_device_offline, R.string.ty_smart_scene_all_device_remove,
                R.string.ty_smart_scene_all_device_abnor};
        int state = checkDeviceState(sceneBean);
        if (state != 0) {
            ToastUtil2.showToast(activity, messages[state]);
            return;
        }
        Intent intent = new Intent(activity, MatrixSceneExecuteActivity.class);
        intent.putExtra(MatrixSceneExecuteActivity.EXTRA_EXECUTE_SCENE, JSONObject.toJSONString(sceneBean));
        activity.startActivity(intent);
        executeScene(sceneBean);
    }
}
