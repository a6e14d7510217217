package unnamed;

import android.content.Context;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.tv.view.ISceneExecuteView;

/**
 * Follows a started scene for the TV task row.
 */
public class ScenePresenter extends SceneExecutePresenter {

    public ScenePresenter(Context context, ISceneExecuteView view, SmartSceneBean sceneBean) {
        super(context, view, sceneBean);
    }

    public void start() {
        updateLayout();
    }
}
