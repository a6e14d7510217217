/*
 * Keeps one controller per activity in a static map. getInstance creates it on the first call,
 * createView inflates the pager and builds its adapter, loadSceneList fills that adapter with
 * SceneDataCache's manual scenes, and onDestroy removes the entry. createView must run before
 * loadSceneList; otherwise the loaded list is dropped because the adapter is still null.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.ui.widget.R;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manual scenes of the current home as pages of two cards, for other pages to embed; a card
 * runs its scene. One controller per activity.
 */
public class SceneWidgetController {
    /**
     * Keyed by the activity itself; an entry stays, and keeps the activity, until onDestroy is
     * called for it.
     */
    private static final Map<Activity, SceneWidgetController> CONTROLLERS = new HashMap<>();
    private final Activity activity;
    private final SceneMenuHelper menuHelper;
    private HomeScenePagerAdapter adapter;

    private SceneWidgetController(Activity activity) {
        this.activity = activity;
        // The helper is only used to run a scene when its card is tapped.
        menuHelper = new SceneMenuHelper(activity, null);
    }

    public static synchronized SceneWidgetController getInstance(Activity activity) {
        SceneWidgetController controller = CONTROLLERS.get(activity);
        if (controller == null) {
            controller = new SceneWidgetController(activity);
            CONTROLLERS.put(activity, controller);
        }
        return controller;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachRoot) {
        View view = inflater.inflate(R.layout.scene_widget_view, container, attachRoot);
        ViewPager pager = view.findViewById(R.id.vp_scene_widget);
        adapter = new HomeScenePagerAdapter(activity);
        adapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onGridItemClick(int index, SmartSceneBean scene) {
                menuHelper.runScene(activity, scene);
            }
        });
        pager.setAdapter(adapter);
        return view;
    }

    public void loadSceneList() {
        // The listener's lists are not used: the adapter gets SceneDataCache's manual scenes, read
        // after the cache has answered.
        SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes) {
                // The adapter is null when the view was never created or onDestroy already ran, so
                // a late reply is ignored.
                if (adapter != null) {
                    adapter.updateScenes(SceneDataCache.getInstance().getManualScenes());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failure shows the error message as a toast and leaves the scenes already in
                // the pager.
                ToastUtil2.showToast(activity, errorMsg);
            }
        });
    }

    public void onDestroy() {
        // Locks on the class, the same lock the static synchronized getInstance holds, so removal
        // and creation never touch the HashMap at once.
        synchronized (SceneWidgetController.class) {
            CONTROLLERS.remove(activity);
        }
        adapter = null;
    }
}
