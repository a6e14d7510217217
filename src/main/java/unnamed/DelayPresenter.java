/*
 * Reads and writes the delay task of the scene being edited in SceneDataCache. The constructor
 * fills the view from an existing task when the intent's position points at one, and saveDelay
 * either replaces that task or appends a new one, then posts a refresh event for scene task lists.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A delay task of the editing scene: new (extra "position" -1) or the one at that position.
 */
public class DelayPresenter extends BasePresenter {
    private final Activity activity;
    private final int position;

    public DelayPresenter(Activity activity, IDelayView view) {
        this.activity = activity;
        // The default -1 means a new task; the value stays fixed for the presenter's life and
        // decides between replace and add.
        position = activity.getIntent().getIntExtra("position", -1);
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        if (position >= 0 && scene != null && scene.actions != null && position < scene.actions.size()) {
            Map<String, Object> property = scene.actions.get(position).getExecutorProperty();
            // Values are stored as strings, so they pass through String.valueOf before parsing; a
            // property of minutes "1" and seconds "30" shows 1 minute 30 seconds.
            view.showTime(Integer.parseInt(String.valueOf(property.get("minutes"))), Integer.parseInt(String.valueOf(property.get("seconds"))));
        }
    }

    public void saveDelay(int minutes, int seconds) {
        SceneTask task = new SceneTask();
        task.setActionExecutor("delay");
        task.setEntityId("delay");
        task.setEntityName(activity.getString(R.string.scene_delay));
        Map<String, Object> property = new HashMap<>();
        // Stored as strings, matching how the constructor reads them back.
        property.put("minutes", String.valueOf(minutes));
        property.put("seconds", String.valueOf(seconds));
        task.setExecutorProperty(property);
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        if (position >= 0) {
            SceneDataCache.getInstance().replaceTask(scene.getId(), task, position);
        } else {
            SceneDataCache.getInstance().addTask(scene.getId(), task);
        }
        TuyaSdk.getEventBus().post(new SceneTaskRefreshEventModel());
    }
}
