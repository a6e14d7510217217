/*
 * Drives the screen that picks data point values for a device or group task. The constructor reads
 * the intent extras, loads the schema map, seeds OperateHelper's shared chosen values from the
 * task being edited and then listens to OperateHelper so each change rebuilds the list via
 * loadMenu. A click opens a value page for one data point, onSaveClick turns the chosen values
 * into a SceneTask stored in SceneDataCache, and onDestroy removes the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.LightActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data points of the device (extra "devId") or group (extra "groupId") of a task, each with the
 * value chosen for it. "next" puts the task into the editing scene at extra "position" (-1 adds).
 */
public class ActionListPresenter extends BasePresenter {
    protected final Activity activity;
    protected final IFuncListView view;
    protected final String devId;
    protected final long groupId;
    protected final int position;
    private final Map<String, SchemaBean> schemaMap;
    private final Runnable changeListener = new Runnable() {
        @Override
        public void run() {
            loadMenu();
        }
    };

    public ActionListPresenter(Activity activity, IFuncListView view) {
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra("devId");
        groupId = activity.getIntent().getLongExtra("groupId", 0);
        // Defaults to -1 when absent, which makes onSaveClick add a new task.
        position = activity.getIntent().getIntExtra("position", -1);
        schemaMap = OperateHelper.getSchemaMap(devId, groupId);
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        // Seeds from the existing task only when position indexes a real action: with 3 actions,
        // position 2 loads the values of actions.get(2), while 3 or -1 starts empty.
        if (position >= 0 && scene != null && scene.actions != null && position < scene.actions.size()) {
            OperateHelper.start(scene.actions.get(position).getExecutorProperty());
        } else {
            OperateHelper.start(null);
        }
        OperateHelper.addListener(changeListener);
    }

    public void loadMenu() {
        ArrayList<MenuBean> list = new ArrayList<>();
        if (schemaMap != null) {
            // Row order follows the schema map's own iteration order.
            for (SchemaBean schema : schemaMap.values()) {
                if (!isSupported(schema)) {
                    continue;
                }
                // The subtitle is this data point's currently chosen value formatted for display;
                // the tag keeps the dp id so a click can find the schema again.
                MenuBean bean = new MenuBean(new IMenuBean(schema.getName(), OperateHelper.format(activity, schema, OperateHelper.getDps().get(schema.getId())), null, true));
                bean.setTag(schema.getId());
                list.add(bean);
            }
        }
        view.updateList(list);
    }

    /**
     * Subclasses may override this; here bool, enum and value schemas are listed, plus any schema
     * whose code is colour_data.
     */
    protected boolean isSupported(SchemaBean schema) {
        return TextUtils.equals(schema.getSchemaType(), "bool") || TextUtils.equals(schema.getSchemaType(), "enum")
                || TextUtils.equals(schema.getSchemaType(), "value") || isColour(schema);
    }

    private static boolean isColour(SchemaBean schema) {
        return TextUtils.equals(schema.getCode(), "colour_data");
    }

    /**
     * Read-only data points are shown greyed out and cannot be set by a task.
     */
    public List<String> getDps() {
        List<String> dps = new ArrayList<>();
        if (schemaMap != null) {
            for (SchemaBean schema : schemaMap.values()) {
                if (TextUtils.equals(schema.getMode(), "ro")) {
                    dps.add(schema.getId());
                }
            }
        }
        return dps;
    }

    public boolean isLastStep() {
        return false;
    }

    public void handleItemClick(MenuBean bean) {
        // colour_data points open the light picker, all others the generic value list.
        Intent intent = new Intent(activity, isColour(schemaMap.get(bean.getTag())) ? LightActivity.class : OperateListActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("dpId", bean.getTag());
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Builds the task from the chosen values and puts it into the editing scene.
     */
    public void onSaveClick() {
        // Nothing chosen: shows a hint and keeps the screen open.
        if (OperateHelper.getDps().isEmpty()) {
            ToastUtil2.showToast(activity, R.string.ty_smart_scene_choose_func);
            return;
        }
        SceneTask task = new SceneTask();
        // Maps each chosen dp id to two texts, its schema name first and then its formatted value.
        Map<String, List<String>> display = new HashMap<>();
        for (Map.Entry<String, Object> entry : OperateHelper.getDps().entrySet()) {
            SchemaBean schema = schemaMap.get(entry.getKey());
            List<String> texts = new ArrayList<>();
            texts.add(schema.getName());
            texts.add(OperateHelper.format(activity, schema, entry.getValue()));
            display.put(entry.getKey(), texts);
        }
        // A non-empty devId makes a device task with executor dpIssue; otherwise the group id, as
        // text, is the entity and the executor is deviceGroupDpIssue.
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            task.setEntityId(devId);
            task.setEntityName(deviceBean == null ? "" : deviceBean.getName());
            task.setActionExecutor("dpIssue");
        } else {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            task.setEntityId(String.valueOf(groupId));
            task.setEntityName(groupBean == null ? "" : groupBean.getName());
            task.setActionExecutor("deviceGroupDpIssue");
        }
        // Copied into a new HashMap so OperateHelper.clear below leaves the task's values intact.
        task.setExecutorProperty(new HashMap<>(OperateHelper.getDps()));
        task.setActionDisplayNew(display);
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        // Same position rule as the constructor: 0 or more replaces the task at that index, -1
        // appends.
        if (position >= 0) {
            SceneDataCache.getInstance().replaceTask(scene.getId(), task, position);
        } else {
            SceneDataCache.getInstance().addTask(scene.getId(), task);
        }
        OperateHelper.clear();
        // Posted before finishing, so ActionChoosePresenter closes the chooser page as well.
        TuyaSdk.getEventBus().post(new SceneTaskRefreshEventModel());
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // Without this, OperateHelper would keep calling loadMenu for a destroyed screen.
        OperateHelper.removeListener(changeListener);
        super.onDestroy();
    }
}
