/*
 * A Leanback presenter that draws each task of a running scene as a TvSceneExecuteCardView,
 * handing every card the same scene map.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.card.TvSceneExecuteCardView;

import java.util.Map;

/**
 * Draws a started scene's task as a TV card; scene tasks take their name from the scene map.
 */
public class TaskCardPresenter extends Presenter {
    /**
     * Kept by reference, so later changes to the caller's map show on cards bound afterwards.
     */
    private final Map<String, SmartSceneBean> sceneMap;

    public TaskCardPresenter(Map<String, SmartSceneBean> sceneMap) {
        this.sceneMap = sceneMap;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TvSceneExecuteCardView(parent.getContext()));
    }

    /**
     * Items in the row must be SceneTaskWrapper, or the cast throws.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TvSceneExecuteCardView) viewHolder.view).update(sceneMap, (SceneTaskWrapper) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
