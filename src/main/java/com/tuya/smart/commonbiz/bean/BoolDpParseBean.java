/*
 * Turns a boolean dp into display text and a toggle command. The constructor stores the
 * display-message map and the schema code, then calls updateStatus. That step puts the quick-op
 * label into status and the plain label into displayStatus, and rebuilds the two-entry on/off
 * label list. updateCurDpValue in the base class reruns the same step. Both getDps methods send
 * the opposite of the value, so sending the result flips the switch.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpParseBean extends DpParseBean implements IBoolDpParseBean {

    /**
     * Schema code used in every label key; it is "" when the schema is absent, giving keys such as
     * "quickop_dp__on".
     */
    String code;
    HashMap<String, String> mDisplayMsg;
    private List<Pair<Boolean, String>> boolDps;

    public BoolDpParseBean() {}

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String inputType, HashMap<String, String> displayMsg) {
        this(dpId, curDpValue, schemaBean, null, inputType, displayMsg);
    }

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String inputType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, functionSchemaBean, inputType);
        this.mDisplayMsg = displayMsg;
        if (schemaBean != null) {
            this.code = schemaBean.getCode();
        }else {
            this.code = "";
        }
        // The list must exist before updateStatus runs, because addBooleanDps clears it; code and
        // mDisplayMsg are assigned earlier for the same reason.
        this.boolDps = new ArrayList<>();
        updateStatus();
    }

    @Override
    public void updateStatus() {
        boolean isClose = false;
        // A value that is not a Boolean is caught here and counts as false; true selects the "_on"
        // keys, false the "_off" keys.
        try {
            isClose = (curDpValue != null) ? (Boolean) curDpValue : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String boolTypeDpDisplayValue = getBoolTypeDpDisplayValue(code, isClose, mDisplayMsg);
        setStatus(boolTypeDpDisplayValue);
        setDisplayStatus(getBoolTypeDpDisplayStatusValue(code, isClose, mDisplayMsg));
    }

    /**
     * Looks up the quick-op label for the given state and refreshes the on/off label list.
     */
    private String getBoolTypeDpDisplayValue(String code, boolean isOpenState, HashMap<String, String> displayMsgMap) {
        // With a null map the label list is left as it was, which is empty right after
        // construction.
        String value = null;
        if (displayMsgMap != null) {
            value = displayMsgMap.get(getQuickOpDpStatusDisplayKey(code, isOpenState));
            addBooleanDps(code, displayMsgMap);
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    private void addBooleanDps(String code, HashMap<String, String> displayMsgMap) {
        boolDps.clear();
        String status1=getQuickOpDpStatusDisplayKey(code,true);
        String status2=getQuickOpDpStatusDisplayKey(code,false);
        // A label missing from the map falls back to its own key, and the pair for true is always
        // added before the pair for false; for code "switch_led" with no off label, the second
        // pair is (false, "quickop_dp_switch_led_off").
        String dp1=displayMsgMap.get(status1);
        String dp2=displayMsgMap.get(status2);
        if(TextUtils.isEmpty(dp1))
            dp1= status1;
        if(TextUtils.isEmpty(dp2))
            dp2= status2;
        boolDps.add(new Pair<>(true,dp1));
        boolDps.add(new Pair<>(false,dp2));
    }

    private String getBoolTypeDpDisplayStatusValue(String code, boolean isOpenState, HashMap<String, String> displayMsgMap) {
        String value = null;
        if (displayMsgMap != null) {
            value = displayMsgMap.get(getDpStatusDisplayKey(code, isOpenState));
        }

        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        return value;
    }

    private String getQuickOpDpStatusDisplayKey(String code, boolean isOpenState) {
        // The whole key is lowercased, so code "Switch_1" and state true give
        // "quickop_dp_switch_1_on"; the dp_ variant below builds its key the same way.
        return (QUICK_OP_DP_KEY_PREFIX+ code + (isOpenState ? "_on" : "_off")).toLowerCase();
    }

    private String getDpStatusDisplayKey(String code, boolean isOpenState) {
        return (DP_KEY_PREFIX+ code + (isOpenState ? "_on" : "_off")).toLowerCase();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        // A null value counts as false; for dpId "1" and current value true the result is
        // {"1":false}.
        boolean isClose = curDpValue != null && (boolean) curDpValue;
        try {
            jsonObject.put(dpId, !isClose);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public List<Pair<Boolean, String>> getBoolDps() {
        return boolDps;
    }


    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // value must be a Boolean, because it is cast and unboxed; its negation is sent, as in
            // getDps().
            jsonObject.put(dpId, !(boolean) value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
