/*
 * Wraps the SDK's scene calls for the sort page: sortScenes sends the scene ids in list order for
 * the current home, and deleteScene removes one scene by id. Each answers through BaseModel's
 * resultSuccess or resultError with a message code (1500/1501 for sorting, 1502/1503 for
 * deleting), so the presenter tells the outcomes apart by that code. On success the shared
 * SceneDataCache is brought in line, by reloading the list or by dropping the deleted id.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the new order of the home's scenes, or deletes one, in the cloud and updates the cache.
 */
public class SceneSortModel extends BaseModel implements ISceneSortModel {

    public SceneSortModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void sortScenes(final List<SmartSceneBean> scenes) {
        // The cloud gets only the ids, and their order here is the new order; for example, scenes
        // [B, A] send [idB, idA].
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean bean : scenes) {
            ids.add(bean.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(ValueFormatter.getCurrentHomeId(), ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                // Starts a reload of the cached list with no listener, so the cache follows the
                // cloud's new order.
                SceneDataCache.getInstance().requestSceneList(null);
                resultSuccess(1500, null);
            }
        });
    }

    @Override
    public void deleteScene(final SmartSceneBean scene) {
        TuyaHomeSdk.newSceneInstance(scene.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                // Only the map entry is removed and no reload is requested.
                SceneDataCache.getInstance().getSceneMap().remove(scene.getId());
                resultSuccess(1502, null);
            }
        });
    }
}
