/*
 * Builds dps JSON for a string data point, putting either a given value or curDpValue under dpId
 * unchanged.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StringDpOperateBean extends DpOperateBean {

    public StringDpOperateBean(String devId, String dpId, String dpCode, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object data) {
        JSONObject json = new JSONObject();
        try {
            // The value is stored as given, with no type check; a null value leaves the key out,
            // which gives {}.
            json.put(dpId, data);
        } catch (JSONException e) {
            L.d("BoolDpOperateBean", e.toString());
            return "";
        }
        return json.toString();
    }

    @Override
    public String getDps() {
        JSONObject json = new JSONObject();
        try {
            // Unlike the bool and enum beans, the form without an argument does not change the
            // current value.
            json.put(dpId, curDpValue);
        } catch (JSONException e) {
            return "";
        }


        return json.toString();
    }
}
