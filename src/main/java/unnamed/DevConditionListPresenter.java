/*
 * Lists the bool, enum and value data points of the device named in the intent as menu rows and
 * opens the condition page of a tapped point. The presenter joins the event bus in its constructor
 * and leaves it in onDestroy; in between, a condition refresh event finishes the activity.
 * loadData must be called to fill the list.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.event.SceneConditionRefreshEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The data points of the device (extra "devId") a condition can watch; a tap opens the value
 * page of the point. The page closes once a condition was saved.
 */
public class DevConditionListPresenter extends BasePresenter implements SceneConditionRefreshEvent {
    protected final Activity activity;
    protected final IFuncListView view;

    public DevConditionListPresenter(Activity activity, IFuncListView view) {
        this.activity = activity;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
    }

    public void loadData() {
        String devId = activity.getIntent().getStringExtra("devId");
        // With no schema map the view gets an empty list.
        Map<String, SchemaBean> schemaMap = OperateHelper.getSchemaMap(devId, 0);
        ArrayList<MenuBean> list = new ArrayList<>();
        if (schemaMap != null) {
            for (SchemaBean schema : schemaMap.values()) {
                // Other schema types are left out; rows follow the map's order.
                if (TextUtils.equals(schema.getSchemaType(), "bool") || TextUtils.equals(schema.getSchemaType(), "enum")
                        || TextUtils.equals(schema.getSchemaType(), "value")) {
                    MenuBean bean = new MenuBean(new IMenuBean(schema.getName(), null, null, true));
                    // The tag holds the data point id, which onMenuClick passes on with the device
                    // id.
                    bean.setTag(schema.getId());
                    list.add(bean);
                }
            }
        }
        view.updateList(list);
    }

    public void onMenuClick(Activity activity, MenuBean bean) {
        SceneEditLauncher.getInstance().openDpCondition(activity, activity.getIntent().getStringExtra("devId"), bean.getTag(), -1);
    }

    @Override
    public void onEvent(SceneConditionRefreshEventModel event) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in the constructor, so no refresh event reaches this presenter
        // after it is destroyed.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }
}
