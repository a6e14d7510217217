package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The task data point list of a new or edited device task.
 */
public class ActionCreateListPresenter extends ActionListPresenter {

    public ActionCreateListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
