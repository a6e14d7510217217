package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The condition kind list of a new condition.
 */
public class ConditionCreatePresenter extends ConditionListPresenter {

    public ConditionCreatePresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
