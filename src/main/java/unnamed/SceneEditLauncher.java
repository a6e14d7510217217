/*
 * Maps what the user picked or tapped in the scene editor to the page that edits it, and starts
 * that page through ActivityNavigator. startCreate and startEdit always send position -1, while
 * editTask and editCondition pass the index of the existing item so the opened page can write back
 * into that slot. Device data point conditions go through openDpCondition, which looks up the
 * device schema to choose between the value page and the list page; getDpId pulls the point id out
 * of the condition's expression. The class keeps no state, so one shared instance serves every
 * caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.condition.activity.FaceDetectActivity;
import com.tuya.smart.scene.condition.activity.PlaceLocationActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opens the page that picks or edits one condition (by entity type) or one task (by executor) of
 * the editing scene. "position" is the index being edited, -1 for a new one.
 */
public class SceneEditLauncher {
    /**
     * Created eagerly with the class; the launcher has no fields, so all callers share this one
     * instance.
     */
    private static final SceneEditLauncher INSTANCE = new SceneEditLauncher();

    public static SceneEditLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * New condition of a type: 1 device, 3 weather, 6 timer, 9 face, 10 place, 11 member home.
     */
    public void startCreate(Activity activity, int conditionType, String sceneId, ConditionBeanWrapper wrapper) {
        Intent intent;
        switch (conditionType) {
            case 1:
                // Device condition: the device chooser opens with type 2, while types 9 and 11
                // below use the same chooser with their own type value.
                intent = new Intent(activity, DeviceChooseActivity.class).putExtra("type", 2);
                break;
            case 3:
                // A weather kind from the kind list; the wizard's weather row shows that list.
                if (wrapper != null && wrapper.getEntityType() == 3) {
                    // Needs at least one device id in the wrapper; the first one is taken as the
                    // weather kind, so the operate list opens straight on that kind.
                    intent = new Intent(activity, ConditionOperateListActivity.class).putExtra("weatherId", wrapper.getDevIds().get(0));
                } else {
                    intent = new Intent(activity, ConditionCreateListActivity.class);
                }
                break;
            case 6:
                intent = new Intent(activity, ConditionTimerActivity.class);
                break;
            case 9:
                intent = new Intent(activity, DeviceChooseActivity.class).putExtra("type", 9);
                break;
            case 10:
                intent = new Intent(activity, PlaceLocationActivity.class);
                break;
            case 11:
                intent = new Intent(activity, DeviceChooseActivity.class).putExtra("type", 11);
                if (wrapper != null && wrapper.getDevIds() != null) {
                    // The extra takes an ArrayList, so the wrapper's id list is copied into one;
                    // with no wrapper or no ids the extra is left out.
                    intent.putStringArrayListExtra("devIds", new ArrayList<>(wrapper.getDevIds()));
                }
                break;
            default:
                // Any condition type not listed above falls back to the full condition list.
                intent = new Intent(activity, ConditionCreateListActivity.class);
                break;
        }
        intent.putExtra("position", -1);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * New task of an executor: dpIssue, ruleTrigger, ruleEnable, appPushTrigger or delay.
     */
    public void startEdit(Activity activity, String executor, String sceneId, boolean isSmart) {
        Intent intent;
        if (TextUtils.equals(executor, "dpIssue")) {
            // The chooser's type is 1 for an automation and 0 for a manual scene, the same kind
            // values addTask uses.
            intent = new Intent(activity, DeviceChooseActivity.class).putExtra("type", isSmart ? 1 : 0);
        } else if (TextUtils.equals(executor, "ruleTrigger")) {
            // ruleTrigger and ruleEnable open pages named by class-name strings from
            // ActionChoosePresenter rather than by class literal.
            intent = new Intent().setClassName(activity, ActionChoosePresenter.CHOOSE_MANUAL);
        } else if (TextUtils.equals(executor, "ruleEnable")) {
            intent = new Intent().setClassName(activity, ActionChoosePresenter.CHOOSE_SMART);
        } else if (TextUtils.equals(executor, "appPushTrigger")) {
            intent = new Intent(activity, PushOperatorActivity.class).putExtra("extra_scene_id", sceneId);
        } else {
            // Every executor not matched above, null and ruleDisable among them, opens the delay
            // page.
            intent = new Intent(activity, DelayActivity.class);
        }
        intent.putExtra("position", -1);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Opens the page for an existing task at index position and sends kind as the type extra. The
     * branches are tested in order, so the group executor is matched before the registry's
     * device-action check, and any executor that matches nothing, such as ruleEnable or
     * ruleDisable, reaches the automation choose page.
     */
    public void editTask(Activity activity, SceneTask task, int kind, int position) {
        String executor = task.getActionExecutor();
        Intent intent;
        if (TextUtils.equals(executor, "deviceGroupDpIssue")) {
            // The group id is sent as a long parsed from the entity id; an entity id that is not a
            // decimal number throws NumberFormatException here.
            intent = new Intent(activity, ActionCreateListActivity.class).putExtra("groupId", Long.parseLong(task.getEntityId()));
        } else if (ActionExecutorRegistry.getInstance().isDeviceAction(executor)) {
            intent = new Intent(activity, ActionCreateListActivity.class).putExtra("devId", task.getEntityId());
        } else if (TextUtils.equals(executor, "delay")) {
            intent = new Intent(activity, DelayActivity.class);
        } else if (ActionExecutorRegistry.getInstance().isNoticeAction(executor)) {
            // The scene id comes from SceneDataCache's editing scene, not from a parameter, so an
            // editing scene must be set when a notice task is edited.
            intent = new Intent(activity, PushOperatorActivity.class)
                    .putExtra("extra_scene_id", SceneDataCache.getInstance().getEditingScene().getId());
        } else if (TextUtils.equals(executor, "ruleTrigger")) {
            intent = new Intent().setClassName(activity, ActionChoosePresenter.CHOOSE_MANUAL);
        } else {
            intent = new Intent().setClassName(activity, ActionChoosePresenter.CHOOSE_SMART);
        }
        intent.putExtra("type", kind);
        intent.putExtra("position", position);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * Chooses the editor by the condition's entity type; position is sent unchanged as the index
     * the page should replace.
     */
    public void editCondition(Activity activity, SceneCondition condition, int position) {
        Intent intent;
        switch (condition.getEntityType()) {
            case 1:
            case 7:
                // Entity types 1 and 7 are both data point conditions: they skip the intent built
                // here and return once openDpCondition has started its own page.
                openDpCondition(activity, condition.getEntityId(), getDpId(condition), position);
                return;
            case 6:
                intent = new Intent(activity, ConditionTimerActivity.class);
                break;
            case 9:
                intent = new Intent(activity, FaceDetectActivity.class).putExtra("devId", condition.getEntityId());
                break;
            case 10:
                intent = new Intent(activity, PlaceLocationActivity.class);
                break;
            case 11:
                intent = new Intent(activity, DoorRecoginitionActivity.class).putExtra("devId", condition.getEntityId());
                break;
            case 99:
                // Entity type 99 opens nothing; SceneEditPresenter also leaves these conditions
                // out of the list it shows.
                return;
            default:
                // Every other type, weather among them, opens the operate list with the entity id
                // sent as weatherId.
                intent = new Intent(activity, ConditionOperateListActivity.class).putExtra("weatherId", condition.getEntityId());
                break;
        }
        intent.putExtra("position", position);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * A device data point condition: value points get the slider page, the others the list page.
     */
    public void openDpCondition(Activity activity, String devId, String dpId, int position) {
        // Each lookup step allows null: an unknown device, a device without a schema map, or a
        // point missing from it all end on the list page.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        Map<String, SchemaBean> schemaMap = deviceBean == null ? null : deviceBean.getSchemaMap();
        SchemaBean schema = schemaMap == null ? null : schemaMap.get(dpId);
        // A schema of type "value" opens the slider page; a "bool" or "enum" point, or any other
        // type, opens the list page.
        boolean isValue = schema != null && TextUtils.equals(schema.getSchemaType(), "value");
        Intent intent = new Intent(activity, isValue ? ConditionValueOperatorActivity.class : ConditionOperateListActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("dpId", dpId);
        intent.putExtra("position", position);
        ActivityNavigator.startActivity(activity, intent, 0, false);
    }

    /**
     * The data point of a device condition, from its expression [["$dp1", "==", true]].
     */
    public static String getDpId(SceneCondition condition) {
        List<Object> expr = condition.getExpr();
        // Reads only the first inner list and its first item; an expression that is null, empty or
        // whose first item is not a list gives null.
        if (expr != null && !expr.isEmpty() && expr.get(0) instanceof List) {
            String dp = String.valueOf(((List) expr.get(0)).get(0));
            // For [["$dp1", "==", true]] the first item is "$dp1" and the result is "1"; an item
            // without the $dp prefix is returned as it is, and a null item becomes the string
            // "null" through String.valueOf.
            return dp.startsWith("$dp") ? dp.substring(3) : dp;
        }
        return null;
    }
}
