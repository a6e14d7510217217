package com.tuya.smart.commonbiz.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the one-entry dps JSON {dpId: value} that the dp beans publish.
 */
final class DpJson {

    private DpJson() {
    }

    static String build(String dpId, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
