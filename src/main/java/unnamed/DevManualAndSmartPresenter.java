/*
 * Splits the home's cached scene list into two lists tied to one device or group id: manual scenes
 * with an action on that id, and automations with an action or condition on it. It shows them as
 * list types 1 and 2, or an empty page when both are empty. These two lists are the shared state
 * that every click position indexes into, so clicks are only valid after loadData has filled them.
 * A manual scene runs when clicked; an automation click sends enable or disable according to its
 * already flipped flag and reverts the flag on error. Editing stores the scene in the cache and
 * opens the manual or smart editor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.api.SceneEditService;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of one device or group: manual scenes with a task on it (type 1), automations with
 * a condition or task on it (type 2). Manual scenes run, automations turn on and off, both open
 * in the editor.
 */
public class DevManualAndSmartPresenter extends BasePresenter {
    private static final int REQUEST_EDIT = 1;
    private final Activity activity;
    private final IManualAndSmartView view;
    /**
     * When true, getTitle parses id as a long group id.
     */
    private final boolean isGroup;
    /**
     * Compared with each action's and condition's entity id; the same string serves for a device
     * id or a group id.
     */
    private final String id;
    private final SceneMenuHelper menuHelper;
    private final List<SmartSceneBean> manualScenes = new ArrayList<>();
    private final List<SmartSceneBean> smartScenes = new ArrayList<>();

    public DevManualAndSmartPresenter(Activity activity, IManualAndSmartView view, boolean isGroup, String id) {
        this.activity = activity;
        this.view = view;
        this.isGroup = isGroup;
        this.id = id;
        // mHandler is inherited from BasePresenter.
        menuHelper = new SceneMenuHelper(activity, mHandler);
    }

    public String getTitle() {
        if (isGroup) {
            // Long.parseLong throws NumberFormatException for an id that is not numeric.
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(id));
            return groupBean == null ? null : groupBean.getName();
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
        return deviceBean == null ? null : deviceBean.getName();
    }

    public boolean canModify() {
        // Only an admin of the current home may modify; a missing home bean counts as no.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(ValueFormatter.getCurrentHomeId()).getHomeBean();
        return homeBean != null && homeBean.isAdmin();
    }

    public void loadData() {
        SceneDataCache.getInstance().requestSceneList(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuccess(List<SmartSceneBean> scenes, List<SmartSceneBean> recommendScenes) {
                // Cleared before refilling so a reload does not duplicate entries.
                manualScenes.clear();
                smartScenes.clear();
                for (SmartSceneBean scene : scenes) {
                    // A manual scene qualifies by its actions alone; its conditions are not
                    // checked.
                    if (scene.isManual() && hasTask(scene)) {
                        manualScenes.add(scene);
                    } else if (!scene.isManual() && (hasTask(scene) || hasCondition(scene))) {
                        smartScenes.add(scene);
                    }
                }
                // Unless both lists are empty, both are sent to the view, even when one of them is
                // empty.
                if (manualScenes.isEmpty() && smartScenes.isEmpty()) {
                    view.setNullPage();
                } else {
                    view.setRecycler(manualScenes, 1);
                    view.setRecycler(smartScenes, 2);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed request shows the empty page and leaves the old lists untouched.
                view.setNullPage();
            }
        });
    }

    public boolean hasTask(SmartSceneBean scene) {
        // Null actions count as no task.
        if (scene.getActions() != null) {
            for (SceneTask task : scene.getActions()) {
                if (TextUtils.equals(task.getEntityId(), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasCondition(SmartSceneBean scene) {
        // Reached only for automations whose actions do not touch id, because of the short-circuit
        // in loadData.
        for (SceneCondition condition : scene.getConditions()) {
            if (TextUtils.equals(condition.getEntityId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Type 1 runs the manual scene; type 2 sends the state its card switched the automation to.
     */
    public void onItemClick(final int position, int type) {
        if (type == 1) {
            menuHelper.runScene(activity, manualScenes.get(position));
            return;
        }
        // The card has already flipped the scene's enabled flag, so the flag holds the wanted
        // state: true sends enable, false sends disable.
        final SmartSceneBean scene = smartScenes.get(position);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On error the flag is flipped back and the row is refreshed with payload 103, so
                // the card shows the real state again.
                scene.setEnabled(!scene.isEnabled());
                view.updateList(position, scene, 103);
                ToastUtil2.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
            }
        };
        if (scene.isEnabled()) {
            TuyaHomeSdk.newSceneInstance(scene.getId()).enableScene(callback);
        } else {
            TuyaHomeSdk.newSceneInstance(scene.getId()).disableScene(callback);
        }
    }

    public void onItemModify(int position) {
        edit(manualScenes.get(position));
    }

    public void onSmartItemClick(int position) {
        edit(smartScenes.get(position));
    }

    private void edit(SmartSceneBean scene) {
        // The editor takes its scene from the cache, so this must be set before the editor opens.
        SceneDataCache.getInstance().setEditingScene(scene);
        SceneEditService service = (SceneEditService) ServiceManager.getInstance().getService(SceneEditService.class.getName());
        if (scene.isManual()) {
            // Both editors start for a result with REQUEST_EDIT and an empty bundle.
            service.gotoManulEditActivity(activity, new Bundle(), REQUEST_EDIT);
        } else {
            service.gotoSmartEditActivity(activity, new Bundle(), REQUEST_EDIT);
        }
    }

    public void onNoPermission() {
        view.showNoPermissionDialog();
    }

    /**
     * Only ever switches to the empty page when both lists are empty; it never restores the lists.
     */
    public void onListChanged() {
        if (manualScenes.isEmpty() && smartScenes.isEmpty()) {
            view.setNullPage();
        }
    }

    /**
     * An edited scene may have lost its link to the device, or been deleted: reload the lists.
     */
    public void onActivityResult(Intent data) {
        // data is not read; every result triggers a full reload.
        loadData();
    }
}
