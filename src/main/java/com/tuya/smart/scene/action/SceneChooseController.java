package com.tuya.smart.scene.action;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.SceneDataCache;
import unnamed.SceneTaskRefreshEventModel;

/**
 * Controller of the scene picker templates: a tapped row ("on-tap": "pick:${item.id}") is picked
 * (a second tap drops it); choose() adds a task of the executor for each picked scene to the
 * editing scene.
 */
public class SceneChooseController extends ItemController implements IChooseSmartView {
    private final Activity activity;
    private final String executor;
    private final Set<String> picked = new LinkedHashSet<>();

    public SceneChooseController(Activity activity, String executor) {
        this.activity = activity;
        this.executor = executor;
    }

    public void pick(String id) {
        if (!picked.remove(id)) {
            picked.add(id);
        }
    }

    @Override
    public void choose() {
        SmartSceneBean editing = SceneDataCache.getInstance().getEditingScene();
        for (String id : picked) {
            SceneTask task = new SceneTask();
            task.setActionExecutor(executor);
            task.setEntityId(id);
            task.setEntityName(SceneDataCache.getInstance().getScene(id).getName());
            SceneDataCache.getInstance().addTask(editing.getId(), task);
        }
        TuyaSdk.getEventBus().post(new SceneTaskRefreshEventModel());
        activity.finish();
    }
}
