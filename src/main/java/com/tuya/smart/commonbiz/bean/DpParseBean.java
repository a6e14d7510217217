/*
 * Base for one parsed dp. It holds the dp id, current value, name, schema type, icon font, show
 * type, function schema and a group id, and subclasses compute status and displayStatus in
 * updateStatus. The fields are package-private, so classes in the same package read them directly.
 * getDps builds the one-entry command JSON, and subclasses such as the boolean bean override it to
 * send a different value.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DpParseBean implements IDpParseBean {
    /**
     * Used by subclasses and ClientParseBean to build lowercased display-message keys such as
     * "quickop_dp_switch_led_on".
     */
    public static final String QUICK_OP_DP_KEY_PREFIX = "quickop_dp_";
    public static final String DP_KEY_PREFIX = "dp_";
    /**
     * Show types; a null or empty inputType becomes plain.
     */
    public static final String INPUT_TYPE_PLAIN = "plain";
    public static final String INPUT_TYPE_PERCENT = "percent";
    Object curDpValue;
    String name;
    String dpId;
    String displayStatus;
    String type;
    String showType;
    ProductStandardConfig.FunctionSchemaBean functionSchemaBean;
    String iconFont;
    String status;
    /**
     * Stays -1 until setGroupId is called.
     */
    long groupId = -1;

    public DpParseBean() {
    }

    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType) {
        setDpId(dpId);
        setCurDpValue(curDpValue);
        if (TextUtils.isEmpty(inputType)) {
            setShowType(INPUT_TYPE_PLAIN);
        } else {
            setShowType(inputType);
        }

        // Without a schema, type and iconFont stay null.
        if (schemaBean != null) {
            setType(schemaBean.getSchemaType());
            setIconFont(schemaBean.getIconname());
        }
        setFunctionSchemaBean(functionSchemaBean);
    }

    /**
     * Same as the full constructor, with no function schema.
     */
    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String inputType) {
        this(dpId, curDpValue, schemaBean, null, inputType);
    }


    /**
     * Stores the new value, then has the subclass recompute status and displayStatus;
     * setCurDpValue alone leaves them unchanged.
     */
    @Override
    public void updateCurDpValue(Object curDpValue) {
        setCurDpValue(curDpValue);
        updateStatus();
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }

    private void setIconFont(String iconFont) {
        this.iconFont = iconFont;
    }

    private void setFunctionSchemaBean(ProductStandardConfig.FunctionSchemaBean functionSchemaBean) {
        this.functionSchemaBean = functionSchemaBean;
    }

    @Override
    public ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBean() {
        return functionSchemaBean;
    }

    protected abstract void updateStatus();

    @Override
    public String getType() {
        return type;
    }

    private void setType(String type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private void setDpId(String dpId) {
        this.dpId = dpId;
    }

    @Override
    public String getDpId() {
        return dpId;
    }

    @Override
    public Object getCurDpValue() {
        return curDpValue;
    }

    @Override
    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Set by updateStatus in subclasses.
     */
    protected void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getDisplayStatus() {
        return displayStatus;
    }

    protected void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    @Override
    public String getShowType() {
        return showType;
    }

    private void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * The dps that publish the current value: {dpId: value}.
     */
    public String getDps() {
        // Delegates, so overriding getDps(Object) also changes this result, unless this method is
        // overridden as well.
        return getDps(curDpValue);
    }

    /**
     * The one-entry dps JSON {dpId: value}; "" when the value cannot go into JSON.
     */
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // For dpId "2" and value 50 the result is {"2":50}; org.json drops a null value,
            // giving {}.
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
