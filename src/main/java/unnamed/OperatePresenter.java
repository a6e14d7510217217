/*
 * Builds the page that picks one data point's value for the task that OperateHelper is putting
 * together. The constructor reads the extras, looks up the point's schema through the device or
 * the group's first device, and takes any value already chosen for it. loadData shows a number
 * picker for value points, or a list for bool and enum points. A list tap only changes chosen;
 * saveChoose asks the view for the pick and writes it into the task's shared data point map.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The value of one data point (extras "devId" or "groupId", and "dpId"): a list for bool and enum
 * points, a number picker for value points (percent when the unit is %, h:m:s when it is s).
 */
public class OperatePresenter extends BasePresenter {
    protected final Activity activity;
    protected final IOperateListView view;
    protected final String devId;
    protected final String dpId;
    protected SchemaBean schema;
    protected JSONObject property;
    protected Object chosen;
    /**
     * Set only after loadData has shown a schema, so it stays false when the data point was not
     * found.
     */
    private boolean dataReady;

    public OperatePresenter(Activity activity, IOperateListView view) {
        this.activity = activity;
        this.view = view;
        devId = activity.getIntent().getStringExtra("devId");
        dpId = activity.getIntent().getStringExtra("dpId");
        // A non-empty devId wins; otherwise the "groupId" extra is used, and it reads as 0 when
        // absent.
        Map<String, SchemaBean> schemaMap = OperateHelper.getSchemaMap(devId, activity.getIntent().getLongExtra("groupId", 0));
        // A missing map or dpId leaves schema null, which loadData reports through showDpChanged.
        schema = schemaMap == null || dpId == null ? null : schemaMap.get(dpId);
        // An empty object lets later property reads give 0 or null instead of failing when no
        // schema exists.
        property = schema == null ? new JSONObject() : OperateHelper.getProperty(schema);
        // The value already picked for this point in the task, or null when there is none.
        chosen = OperateHelper.getDps().get(dpId);
    }

    public boolean isDataReady() {
        return dataReady;
    }

    public void loadData() {
        if (schema == null) {
            view.showDpChanged();
            return;
        }
        view.setBarTitle(schema.getName());
        if (isValueMode()) {
            // The picker takes max before min. A step of 0, or a missing step, becomes 1.
            view.showNumPicker(property.getIntValue("max"), property.getIntValue("min"), Math.max(1, property.getIntValue("step")), property.getIntValue("scale"));
            // The picker starts at the value already chosen, or at min when none is a number.
            view.setNumPikerDefaultValue(chosen instanceof Number ? ((Number) chosen).intValue() : property.getIntValue("min"));
        } else {
            view.showChooseList(getOperateList());
        }
        dataReady = true;
    }

    protected List<OperateBean> getOperateList() {
        List<OperateBean> list = new ArrayList<>();
        if (TextUtils.equals(schema.getSchemaType(), "bool")) {
            // Bool rows are keyed true and false; a row is marked only when chosen is that exact
            // Boolean.
            list.add(new OperateBean(true, OperateHelper.format(activity, schema, true), Boolean.TRUE.equals(chosen)));
            list.add(new OperateBean(false, OperateHelper.format(activity, schema, false), Boolean.FALSE.equals(chosen)));
        } else {
            JSONArray range = property.getJSONArray("range");
            for (int i = 0; range != null && i < range.size(); i++) {
                String value = range.getString(i);
                // Enum values are compared as strings, so a chosen value stored as text still
                // marks its row.
                list.add(new OperateBean(value, value, TextUtils.equals(value, String.valueOf(chosen))));
            }
        }
        return list;
    }

    public boolean isValueMode() {
        return schema != null && TextUtils.equals(schema.getSchemaType(), "value");
    }

    public boolean isPercentMode() {
        // Percent with min 0; a range of 1 to 100 with unit % falls under isPercentFromOneMode
        // instead.
        return isValueMode() && TextUtils.equals(getUnit(), "%") && property.getIntValue("min") == 0;
    }

    public boolean isPercentFromOneMode() {
        return isValueMode() && TextUtils.equals(getUnit(), "%") && property.getIntValue("min") > 0;
    }

    /**
     * Unit "s" makes a time picker, whatever the range.
     */
    public boolean isTimeMode() {
        return isValueMode() && TextUtils.equals(getUnit(), "s");
    }

    public boolean isPercent() {
        return isPercentMode();
    }

    public boolean isEnumType() {
        return isPercentFromOneMode();
    }

    public String getUnit() {
        String unit = property.getString("unit");
        return unit == null ? "" : unit;
    }

    public void onItemSelected(OperateBean bean) {
        chosen = bean.getKey();
    }

    /**
     * Keeps the picked value for the task being put together.
     */
    public void saveChoose() {
        // The view decides how to read the pick from the mode it is given; null leaves both chosen
        // and the task unchanged.
        Object value = view.getChoose(isValueMode());
        if (value != null) {
            chosen = value;
            // The value goes into the static map of OperateHelper, which other pages of the task
            // read.
            OperateHelper.putDp(dpId, value);
        }
    }

    public boolean checkLocationPermission() {
        return true;
    }

    public void requestLocation() {
    }

    public void onLocationClick() {
    }

    public boolean needLocationPermission() {
        return false;
    }
}
