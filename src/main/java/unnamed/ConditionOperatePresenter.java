/*
 * The constructor reads any existing condition at the position into operator, chosen and city,
 * then posts the load so it runs after construction. A device point loads straight away. A weather
 * kind first fetches the cloud condition list and builds a schema from the matching kind. Saving
 * builds the condition from the view's choice, turns it into a weather condition when weatherId is
 * set, and stores it through putCondition. The timer and slider presenters use the static helpers
 * too.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device data point condition, or a weather condition of a city (extra "weatherId", a weather
 * kind of the cloud, its city picked on the city page): the value the point must have, with a
 * comparison for value points. Saving puts it into the editing scene at extra "position" (-1 adds
 * it) and tells the scene pages.
 */
public class ConditionOperatePresenter extends OperatePresenter {
    /**
     * Comparisons in index order: 0 is "<", 1 is "==" and 2 is ">". The operator pickers and saved
     * expressions use these indices.
     */
    static final List<String> OPERATORS = Arrays.asList("<", "==", ">");
    private int position;
    private int operator = 1;
    private final String weatherId;
    private String city;

    public ConditionOperatePresenter(Activity activity, IOperateListView view) {
        super(activity, view);
        position = activity.getIntent().getIntExtra("position", -1);
        weatherId = activity.getIntent().getStringExtra("weatherId");
        SceneCondition condition = getCondition(position);
        if (condition != null) {
            List<Object> expr = (List<Object>) condition.getExpr().get(0);
            // The expression is [[left, comparison, value]]. A stored comparison that is not in
            // OPERATORS gives indexOf -1, which is clamped to 0, so "<" is shown. A new condition
            // keeps the field's default of 1, "==".
            operator = Math.max(0, OPERATORS.indexOf(String.valueOf(expr.get(1))));
            chosen = expr.get(2);
            // The stored entity name is taken as the city only for weather conditions.
            city = weatherId == null ? null : condition.getEntityName();
        } else {
            chosen = null;
        }
        // The condition page does not ask for the data itself; it loads once the page holds this
        // presenter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (weatherId == null) {
                    loadData();
                } else {
                    loadWeather();
                }
            }
        });
    }

    /**
     * The weather kind from the cloud stands in for the data point, with the city row.
     */
    private void loadWeather() {
        TuyaHomeSdk.getSceneManagerInstance().getConditionList(false, new ITuyaResultCallback<List<ConditionListBean>>() {
            @Override
            public void onSuccess(List<ConditionListBean> kinds) {
                // If no kind has this id, schema and property stay as they were and loading goes
                // on with them.
                for (ConditionListBean kind : kinds) {
                    if (TextUtils.equals(kind.getEntityId(), weatherId)) {
                        schema = new SchemaBean();
                        schema.setId(kind.getEntityId());
                        schema.setName(kind.getEntityName());
                        schema.setSchemaType(kind.getType());
                        schema.setProperty(kind.getProperty());
                        property = OperateHelper.getProperty(schema);
                    }
                }
                // The city row is shown whether or not a kind matched.
                view.showLocation();
                if (city != null) {
                    view.setLocationCityName(city);
                }
                loadData();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.showDpChanged();
            }
        });
    }

    static SceneCondition getCondition(int position) {
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        // Returns null when there is no editing scene, no condition list, a position of -1 (a new
        // condition), or a position past the end.
        if (scene == null || scene.getConditions() == null || position < 0 || position >= scene.getConditions().size()) {
            return null;
        }
        return scene.getConditions().get(position);
    }

    @Override
    public void loadData() {
        // Only value points get the comparison picker, preset to the current operator index.
        if (isValueMode()) {
            view.showOperateList(OperatorListUtils.toDisplayOperators(OPERATORS));
            view.setOperatePickerDefaultValue(operator);
        }
        super.loadData();
    }

    @Override
    public void saveChoose() {
        Object value = view.getChoose(isValueMode());
        // Nothing is saved while the view has no choice or the schema is still unknown.
        if (value == null || schema == null) {
            return;
        }
        // Non-value points are always compared for equality.
        String op = isValueMode() ? OPERATORS.get(view.getOperater()) : "==";
        SceneCondition condition = buildCondition(activity, devId, schema, op, value);
        if (weatherId != null) {
            // A weather condition is saved with entity type 3, the weather id as entity id and the
            // city as name. Its left side becomes "$" plus the weather id instead of "$dp" plus
            // the point id.
            condition.setEntityType(3);
            condition.setEntityId(weatherId);
            condition.setEntityName(city);
            ((List<Object>) condition.getExpr().get(0)).set(0, "$" + weatherId);
        }
        position = putCondition(condition, position);
    }

    @Override
    public boolean needLocationPermission() {
        return weatherId != null;
    }

    @Override
    public void onLocationClick() {
        // handleActivityResult reads the picked city from the reply's "city" extra.
        ActivityNavigator.startActivityForResult(activity, new Intent(activity, PlaceChooseActivity.class), ConditionOperateListActivity.PERMISSION_LOCATION, 0, false);
    }

    static SceneCondition buildCondition(Context context, String devId, SchemaBean schema, String op, Object value) {
        List<Object> exprItem = new ArrayList<>();
        // The left side is "$dp" plus the point id, so point 1 gives "$dp1".
        exprItem.add("$dp" + schema.getId());
        exprItem.add(op);
        exprItem.add(value);
        List<Object> expr = new ArrayList<>();
        expr.add(exprItem);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(1);
        condition.setEntityId(devId);
        // A device that is not in the data cache gives an empty name and no icon URL.
        condition.setEntityName(deviceBean == null ? "" : deviceBean.getName());
        condition.setIconUrl(deviceBean == null ? null : deviceBean.getIconUrl());
        condition.setExpr(expr);
        boolean isValue = TextUtils.equals(schema.getSchemaType(), "value");
        // A value point shows name, colon, formatted comparison and formatted value, for example
        // "Temp:" then the formatted ">" then the formatted value. Other points show the name, a
        // colon and the value.
        condition.setExprDisplay(schema.getName() + ":" + (isValue ? ValueFormatter.formatOperator(op) : "")
                + OperateHelper.format(context, schema, value));
        return condition;
    }

    /**
     * Adds the condition, or replaces the one at the edited position, and tells the scene pages.
     * Returns where it now is, so a second save of the same page replaces what the first added.
     */
    static int putCondition(SceneCondition condition, int position) {
        SmartSceneBean scene = SceneDataCache.getInstance().getEditingScene();
        // A scene without a condition list gets an empty one first. The editing scene itself must
        // exist.
        if (scene.getConditions() == null) {
            scene.setConditions(new ArrayList<SceneCondition>());
        }
        // getCondition's bounds check decides the case: a valid index is replaced, while -1 or an
        // index out of range is appended.
        if (getCondition(position) != null) {
            scene.getConditions().set(position, condition);
        } else {
            scene.getConditions().add(condition);
            position = scene.getConditions().size() - 1;
        }
        // Posted after every add or replace so subscribers on the SDK event bus learn of the
        // change.
        TuyaSdk.getEventBus().post(new SceneConditionRefreshEventModel());
        return position;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked: any OK reply with a "city" extra updates the city.
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("city") != null) {
            city = data.getStringExtra("city");
            view.setLocationCityName(city);
        }
    }
}
