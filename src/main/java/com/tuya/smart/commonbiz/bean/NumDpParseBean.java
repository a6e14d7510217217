/*
 * Parses a numeric data point. The constructor reads min, max, step, scale and unit from the
 * schema's property JSON, then computes the status once. The defaults are min 0, max 100, step 1,
 * scale 0 and an empty unit. updateStatus shifts the integer current value by scale decimal places
 * and appends the unit. A current value that is not a Number counts as min.
 */
package com.tuya.smart.commonbiz.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Parses a value data point; min, max, step, scale and unit come from the schema property. The
 * status is the value shifted by the scale, followed by the unit.
 */
public class NumDpParseBean extends DpParseBean implements INumDpParseBean {

    private int min;
    private int max = 100;
    private int step = 1;
    private int scale;
    private String unit = "";

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, inputType);
        JSONObject property = schemaBean != null ? JSONObject.parseObject(schemaBean.getProperty()) : null;
        if (property != null) {
            // getIntValue gives 0 for a missing key, so min and scale fall back to 0, while max
            // and step keep their defaults only when their key is absent.
            min = property.getIntValue("min");
            max = property.containsKey("max") ? property.getIntValue("max") : max;
            step = property.containsKey("step") ? property.getIntValue("step") : step;
            scale = property.getIntValue("scale");
            // A missing unit becomes an empty string, so the status never ends in "null".
            unit = property.getString("unit") == null ? "" : property.getString("unit");
        }
        updateStatus();
    }

    @Override
    protected void updateStatus() {
        // Example: a current value of 235 with scale 1 gives "23.5", and unit "°C" makes the
        // status "23.5°C". With scale -1 the value is 2350, and toPlainString writes "2350"
        // instead of exponent notation.
        String value = BigDecimal.valueOf(getCurrent(), scale).toPlainString();
        setStatus(value + unit);
        setDisplayStatus(getStatus());
    }

    public int getCurrent() {
        // intValue drops any fraction, so 12.7 becomes 12. A String such as "12" is not a Number
        // and yields min.
        return curDpValue instanceof Number ? ((Number) curDpValue).intValue() : min;
    }

    @Override
    public int getMin() {
        return min;
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public int getScale() {
        return scale;
    }

    @Override
    public String getUnit() {
        return unit;
    }
}
