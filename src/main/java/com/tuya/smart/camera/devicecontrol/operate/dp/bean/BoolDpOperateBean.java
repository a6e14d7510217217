/*
 * Turns a boolean data point into a JSON dps string keyed by dpId, either for a given value or by
 * flipping the current one.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpOperateBean extends DpOperateBean {


    public BoolDpOperateBean(String devId, String dpId, String dpCode, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, curDpValue, schemaBean);

    }

    @Override
    public String getDps(Object data) {
        JSONObject json = new JSONObject();
        try {
            // The cast sits outside what the JSONException catch covers, so null or non-Boolean
            // data throws instead of returning an empty string.
            json.put(dpId, (boolean) data);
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
            // Sends the opposite of curDpValue, so a current true produces an object mapping dpId
            // to false.
            json.put(dpId, !((boolean) curDpValue));
        } catch (JSONException e) {
            return "";
        }


        return json.toString();
    }


}
