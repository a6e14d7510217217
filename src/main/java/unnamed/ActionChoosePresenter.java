package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.SceneTaskRefreshEvent;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the page of the picked task kind; the page closes once a task was saved.
 */
public class ActionChoosePresenter extends BasePresenter implements SceneTaskRefreshEvent {
    /**
     * The scene pickers are template pages, built only with the template engine.
     */
    static final String CHOOSE_MANUAL = "com.tuya.smart.scene.action.activity.ChooseManualActivity";
    static final String CHOOSE_SMART = "com.tuya.smart.scene.action.activity.ChooseSmartActivity";
    private final Activity activity;

    public ActionChoosePresenter(Activity activity) {
        this.activity = activity;
        TuyaSdk.getEventBus().register(this);
    }

    public void chooseManualTasks(List<SceneTask> tasks) {
        open(new Intent().setClassName(activity, CHOOSE_MANUAL).putExtra("manualTask", tasks == null ? new ArrayList<SceneTask>() : new ArrayList<>(tasks)));
    }

    public void chooseSmartTasks(List<SceneTask> tasks) {
        open(new Intent().setClassName(activity, CHOOSE_SMART).putExtra("smartTask", tasks == null ? new ArrayList<SceneTask>() : new ArrayList<>(tasks)));
    }

    public void chooseMessageNotice() {
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        open(new Intent(activity, PushOperatorActivity.class).putExtra("extra_scene_id", scene == null ? null : scene.getId()));
    }

    public void chooseDelay() {
        open(new Intent(activity, DelayActivity.class).putExtra("position", -1));
    }

    public void chooseDevices(int type, boolean isRNZigbee) {
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isRNZigbee", isRNZigbee);
        intent.putExtra("gwId", activity.getIntent().getStringExtra("gwId"));
        open(intent);
    }

    private void open(Intent intent) {
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    @Override
    public void onEventMainThread(SceneTaskRefreshEventModel event) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
