/*
 * Holds the allowed values of an enum data point, read from the schema's property JSON. It builds
 * dps strings either for a chosen value or for the entry after the current one, wrapping at the
 * end of the range.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;

public class EnumDpOperateBean extends DpOperateBean {


    public ArrayList<Object> rangList;
    public ArrayList<String> displayNameList;

    /**
     * Leaves rangList null, so setRangList must be called before getDps() without an argument.
     */
    public EnumDpOperateBean() {

    }

    public EnumDpOperateBean(String devId, String dpId, String dpCode, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpCode, curDpValue, schemaBean);

        EnumSchemaExBean enumSchemaExBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        this.rangList = new ArrayList<>();
        // A schema without a range yields an empty list rather than null.
        if (enumSchemaExBean.getRange() != null) {
            rangList.addAll(enumSchemaExBean.getRange());
        }
    }

    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }


    @Override
    public String getDps(Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put(dpId, data);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    @Override
    public String getDps() {
        // indexOf compares with equals, so a current value that is absent, or of another type such
        // as Integer 1 against String "1", gives -1 and picks entry 0. With range [a, b, c] and
        // current c, index 3 wraps to 0 and a is sent. An empty range still picks 0, and get
        // throws.
        int index = rangList.indexOf(curDpValue) + 1;
        if (index >= rangList.size()) {
            index = 0;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(dpId, rangList.get(index));
        } catch (JSONException e) {
            return "";
        }

        return json.toString();
    }


}
