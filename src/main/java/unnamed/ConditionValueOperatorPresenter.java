/*
 * The constructor looks up the point's schema and fills a ShowValueBean with its range, step,
 * scale and unit. It presets the operator and value from an existing condition, then hands
 * everything to the view. Saving reuses ConditionOperatePresenter's builder and store, clears
 * SceneUtil's cache and closes the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;

import java.util.List;
import java.util.Map;

/**
 * A value data point condition on the slider page: comparison and value of extras "devId"/"dpId",
 * put into the editing scene at extra "position" (-1 adds it).
 */
public class ConditionValueOperatorPresenter extends BasePresenter {
    private final Activity activity;
    private final IConditionValueOperatorView view;
    private final String devId;
    private final SchemaBean schema;
    private int position;

    public ConditionValueOperatorPresenter(Activity activity, IConditionValueOperatorView view) {
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra("devId");
        position = activity.getIntent().getIntExtra("position", -1);
        Map<String, SchemaBean> schemaMap = OperateHelper.getSchemaMap(devId, 0);
        schema = schemaMap == null ? null : schemaMap.get(activity.getIntent().getStringExtra("dpId"));
        // An unknown device or point closes the page at once, and no view method is called.
        if (schema == null) {
            activity.finish();
            return;
        }
        JSONObject property = OperateHelper.getProperty(schema);
        String operator = null;
        ShowValueBean valueBean = new ShowValueBean();
        // fastjson's getIntValue gives 0 for a missing key, so a missing min or max becomes 0.
        valueBean.setMinValue(property.getIntValue("min"));
        valueBean.setMaxValue(property.getIntValue("max"));
        // A missing or zero step becomes 1.
        valueBean.setStep(Math.max(1, property.getIntValue("step")));
        valueBean.setScale(property.getIntValue("scale"));
        valueBean.setUnit(property.getString("unit") == null ? "" : property.getString("unit"));
        // A new condition starts at the minimum. An existing condition replaces this value below.
        valueBean.setCurrentValue(valueBean.getMinValue());
        // The slider's labels and the display read the scaled value with its unit (245 reads 24.5°C).
        valueBean.setFormatter(value -> OperateHelper.format(activity, schema, Integer.parseInt(value)));
        if (TextUtils.equals(valueBean.getUnit(), "s")) {
            // Points measured in seconds, with unit "s", use the countdown mode.
            valueBean.setMode("countdown");
        }
        SceneCondition condition = ConditionOperatePresenter.getCondition(position);
        if (condition != null) {
            List<Object> expr = (List<Object>) condition.getExpr().get(0);
            // For a new condition operator stays null, and showOperatorsView receives that null.
            operator = String.valueOf(expr.get(1));
            // The stored value is a Number and is narrowed to int for the slider.
            valueBean.setCurrentValue(((Number) expr.get(2)).intValue());
        }
        view.setToolBarTitle(schema.getName());
        view.showOperatorsView(ConditionOperatePresenter.OPERATORS, operator);
        view.showValueTypeView(valueBean);
        view.showDisplayDataView();
    }

    public void saveCondition(int operatorIndex, int value) {
        // operatorIndex must be between 0 and 2, the range of OPERATORS.
        String op = ConditionOperatePresenter.OPERATORS.get(operatorIndex);
        position = ConditionOperatePresenter.putCondition(ConditionOperatePresenter.buildCondition(activity, devId, schema, op, value), position);
        SceneUtil.clearCache();
        activity.finish();
    }

    public void requestLocation() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
