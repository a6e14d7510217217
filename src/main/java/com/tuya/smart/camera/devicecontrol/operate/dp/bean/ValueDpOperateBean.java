/*
 * Handles a numeric data point whose limits come from the schema's property JSON. It builds dps
 * strings either for an exact Integer or by moving the current value one step up or down.
 * isAddFlag picks the direction, so a caller sets it through setAddFlag or setReduce before
 * calling getDps().
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import org.json.JSONException;

public class ValueDpOperateBean extends DpOperateBean {


    public boolean isAddFlag = true;

    public ValueDpOperateBean(String devId, String dpId, String dpCode, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, curDpValue, schemaBean);
        // Fills the inherited max, min, step, unit and multiple fields, with multiple taking the
        // schema's scale.
        ValueSchemaBean valueSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);

        this.max = valueSchemaBean.getMax();
        this.min = valueSchemaBean.getMin();
        this.step = valueSchemaBean.getStep();
        this.unit = valueSchemaBean.getUnit();
        this.multiple = valueSchemaBean.getScale();
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    /**
     * Only switches to decreasing; setAddFlag(true) is the only way back.
     */
    public void setReduce() {
        isAddFlag = false;
    }


    @Override
    public String getDps(Object data) {
        try {
            // Any failure, including null or non-Integer data, is caught and returns an empty
            // string.
            int dps = (Integer) data;
            org.json.JSONObject json = new org.json.JSONObject();
            json.put(dpId, dps);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String getDps() {
        // Moves by step and stays within min and max. For example, 10 with step 1 and isAddFlag true
        // sends 11. curDpValue must be an Integer.
        int curValue = ((Integer) curDpValue).intValue();
        if (isAddFlag) {
            curValue += step;
            // With max 100, step 5 and current 98, the sum 103 is clamped to 100; going down from
            // 3 with min 0 gives -2, which is clamped to 0.
            if (curValue > max) {
                curValue = (int) max;
            }
        } else {
            curValue -= step;
            if (curValue < min) {
                curValue = (int) min;
            }
        }
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put(dpId, curValue);
        } catch (JSONException e) {
            return "";
        }


        return json.toString();
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ValueDpOperateBean{");
        sb.append("max=").append(max);
        sb.append(", min=").append(min);
        sb.append(", step=").append(step);
        sb.append(", isAddFlag=").append(isAddFlag);
        sb.append('}');
        return sb.toString();
    }
}
