/*
 * Fills a device panel's three lists in order: the device's switches, the groups of the current
 * home that contain the device, and the home's scenes that name the device in a condition or an
 * action. The first two lists are set synchronously. The scene list arrives through the scene
 * manager's asynchronous callback, which hides the loading state on success and on error. Without
 * a current home the scene list is set to null and loading is hidden at once.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One device's switches (its boolean data points), the groups it is in and the automations that
 * use it.
 */
public class SwitchPanelPresenter {
    private final Activity mActivity;
    private final IPanelDeviceSwitchView mView;
    private final String mDevId;

    public SwitchPanelPresenter(Activity activity, IPanelDeviceSwitchView view, String devId) {
        mActivity = activity;
        mView = view;
        mDevId = devId;
    }

    public void loadData() {
        // The switch list is what LinkPresenter.switches returns for this device, given an empty
        // list.
        mView.updateDatapointsItemList(LinkPresenter.switches(mDevId, new ArrayList<String>()));
        final HomeBean home = PanelMorePresenter.currentHome();
        List<MenuSwitchBean> groups = new ArrayList<>();
        if (home != null) {
            for (GroupBean group : home.getGroupList()) {
                for (DeviceBean device : group.getDeviceBeans()) {
                    // A group is added once per matching device entry, so a device listed twice in
                    // one group yields two rows; group rows start unchecked.
                    if (device.getDevId().equals(mDevId)) {
                        groups.add(new MenuSwitchBean(String.valueOf(group.getId()), group.getName(), false));
                    }
                }
            }
        }
        mView.updateMcGroupsItemList(groups);
        // Groups are published before this exit (empty here); the rule list then gets null, not an
        // empty list.
        if (home == null) {
            mView.updateParentRulesItemList(null);
            mView.panelHideLoading();
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(home.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> scenes) {
                List<MenuSwitchBean> rules = new ArrayList<>();
                for (SceneBean scene : scenes) {
                    if (uses(scene)) {
                        rules.add(new MenuSwitchBean(scene.getId(), scene.getName(), scene.isEnabled()));
                    }
                }
                mView.updateParentRulesItemList(rules);
                mView.panelHideLoading();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil2.showToast(mActivity, errorMessage);
                mView.panelHideLoading();
            }
        });
    }

    /**
     * Checks conditions first, then actions. A null condition or action list counts as no match,
     * and calling equals on mDevId lets a null entity id fall through.
     */
    private boolean uses(SceneBean scene) {
        if (scene.getConditions() != null) {
            for (SceneCondition condition : scene.getConditions()) {
                if (mDevId.equals(condition.getEntityId())) {
                    return true;
                }
            }
        }
        if (scene.getActions() != null) {
            for (SceneTask task : scene.getActions()) {
                if (mDevId.equals(task.getEntityId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
