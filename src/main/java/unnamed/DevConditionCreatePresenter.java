package unnamed;

import android.app.Activity;

import com.tuya.smart.scene.action.view.IFuncListView;

/**
 * The data point list of a new device condition.
 */
public class DevConditionCreatePresenter extends DevConditionListPresenter {

    public DevConditionCreatePresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }
}
