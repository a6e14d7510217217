/*
 * Backs the scene sort and delete screen. It loads one tab's scenes from the shared scene cache
 * into the view, forwards sort and delete requests to the model, and turns the model's replies
 * into navigation, toasts and a UI update broadcast.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

/**
 * Sorting and deleting go through the model. Their outcome comes back as messages 1500 to 1503.
 */
public class SceneSortPresenter extends BasePresenter {
    private ISceneSortView view;
    private ISceneSortModel model;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        model = new SceneSortModel(context, mHandler);
        this.view = view;
    }

    public void sortScenes(List<SmartSceneBean> scenes) {
        model.sortScenes(scenes);
    }

    public void deleteScene(SmartSceneBean bean) {
        model.deleteScene(bean);
    }

    /**
     * Tab 0 shows the manual scenes; any other index shows the auto scenes.
     */
    public void loadScenes(int tabIndex) {
        if (tabIndex == 0) {
            List<SmartSceneBean> manualScenes = SceneDataCache.getInstance().getManualScenes();
            view.updateData(manualScenes);
        } else {
            List<SmartSceneBean> autoScenes = SceneDataCache.getInstance().getAutoScenes();
            view.updateData(autoScenes);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // A successful sort closes the screen and asks other screens to refresh. 1502 sends
            // the same refresh request after the view removes the item.
            case 1500:
                view.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            case 1501:
                view.showToast(R.string.ty_sort_fail);
                break;
            case 1502:
                view.showToast(R.string.ty_del_scene_succ);
                view.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                // 1503 carries a Result in obj, and its error text is shown as the toast.
                Result result = (Result) msg.obj;
                view.showToast(result.error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
