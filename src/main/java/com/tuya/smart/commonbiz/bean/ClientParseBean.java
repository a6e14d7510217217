/*
 * Builds, from a product's shortcut settings and the device's current dp values, a switch bean
 * plus two lists of DpParseBean: one for quick operations and one for display. The constructor
 * only calls update, and update can be called again to rebuild all three from new values. Each
 * bean's class is chosen by the dp's schema type, and its name comes from the shortcut's display
 * messages or the caller's dp name map. getSwitchStatus, hasSwitch and isDeviceClose depend only
 * on the switch bean.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.bean.ShortCutBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientParseBean implements IClientParseBean<DpParseBean, DpParseBean> {

    /**
     * Results of getSwitchStatus: NONE when there is no switch dp, otherwise ON or OFF from the
     * switch's current value.
     */
    public static final int SWITCH_NONE = 0;
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 2;
    private static final String TAG = "ClientParseBean";
    private Map<String, String> dpNameMap;
    private DpParseBean mSwitchDpParseBean;
    private List<DpParseBean> dpOperateBeanList;
    private List<DpParseBean> dpDisplayBeanList;
    /**
     * Replaced only by an update that finds a standard product config; an update without one keeps
     * the earlier list.
     */
    private List<ProductStandardConfig.FunctionSchemaBean> functionSchemaBeans;

    public ClientParseBean(ProductBean productBean, Map<String, Object> dps, Map<String, String> dpNameMap) {
        update(productBean, dps, dpNameMap);
    }

    @Override
    public boolean isDeviceClose() {
        // SWITCH_NONE gives false, so a device without a switch dp never counts as closed.
        int status = getSwitchStatus();
        if (status == SWITCH_OFF) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasDpOperate() {
        return dpOperateBeanList != null && !dpOperateBeanList.isEmpty();
    }

    @Override
    public List<DpParseBean> getDpDisplayBeanList() {
        return dpDisplayBeanList;
    }

    @Override
    public boolean hasSwitch() {
        return mSwitchDpParseBean != null;
    }

    @Override
    public String getSwitchDpId() {
        if (mSwitchDpParseBean != null) {
            // Read directly from the package-private field of DpParseBean.
            return mSwitchDpParseBean.dpId;
        }
        return "";
    }

    @Override
    public int getSwitchStatus() {
        if (mSwitchDpParseBean == null) {
            return SWITCH_NONE;
        }

        Object curDpValue = mSwitchDpParseBean.getCurDpValue();
        boolean switchStatus = false;
        // A null value, or one that is not a boolean (the exception is swallowed), gives
        // SWITCH_OFF.
        try {
            switchStatus = (curDpValue != null) ? (boolean) curDpValue : false;
        } catch (Exception e) {
        }

        return switchStatus ? SWITCH_ON : SWITCH_OFF;
    }

    @Override
    public DpParseBean getSwitchDpParseBean() {
        return mSwitchDpParseBean;
    }

    @Override
    public void update(ProductBean productBean, Map<String, Object> dpMap, Map<String, String> dpNameMap) {
        // Stored first, so that getDpParseBeanList can apply the caller's names.
        this.dpNameMap = dpNameMap;

        ShortCutBean shortcutBean = null;
        ProductBean.SchemaInfo schemaInfo = null;

        L.d(TAG, "update:ProductBean is null" + (productBean == null));
        if (productBean != null) {
            shortcutBean = productBean.getShortcut();
            schemaInfo = productBean.getSchemaInfo();
            // Looked up by product id through the home SDK's data instance; its function schemas
            // supply each dp's function schema and, for string dps, the standardCode.
            ProductStandardConfig productStandardConfig = TuyaHomeSdk.getDataInstance().getStandardProductConfig(productBean.getId());
            L.d(TAG, "update:productStandardConfig is null : " + (productStandardConfig == null));
            if (productStandardConfig != null) {
                functionSchemaBeans = productStandardConfig.functionSchemaList;
            }
        }

        // Without shortcut or schema info the method returns early, leaving the switch bean and
        // both lists from the previous call unchanged.
        if (shortcutBean == null || schemaInfo == null) {
            return;
        }
        Map<String, SchemaExt> extMap = new HashMap<>();
        // fastjson parses the schema-ext JSON array; entries are keyed by id as a string, so id 20
        // becomes "20", matching the keys of schemaMap and dpMap.
        List<SchemaExt> exts = JSONArray.parseArray(schemaInfo.getSchemaExt(), SchemaExt.class);

        if (exts != null) {
            for (SchemaExt schemaExt : exts) {
                extMap.put(String.valueOf(schemaExt.getId()), schemaExt);
            }
        }
        // schemaMap is keyed by dp id string; the switch bean is rebuilt first, then the display
        // list, then the operate list.
        Map<String, SchemaBean> schemaMap = schemaInfo.getSchemaMap();

        //打开关闭
        updateSwitchDp(shortcutBean, schemaMap, dpMap);
        HashMap<String, String> displayMsg = shortcutBean.getDisplayMsgs();
        // Dp设置
        List<String> dps = shortcutBean.getQuickOpDps();
        // Dp显示
        List<String> dpData = shortcutBean.getDisplayDps();

        // A missing or empty id list clears the existing list in place, so a list a caller already
        // holds goes empty; a non-empty one is replaced by a new list.
        if (dpData != null && !dpData.isEmpty()) {
            setDpDisplayBeanList(getDpParseBeanList(schemaMap, extMap, dpMap, displayMsg, dpData));
        } else if (dpDisplayBeanList != null){
            dpDisplayBeanList.clear();
        }
        // 转换成具体的bean
        if (dps != null && !dps.isEmpty()) {
            setDpParseBeanList(getDpParseBeanList(schemaMap, extMap, dpMap, displayMsg, dps));
        } else if (dpOperateBeanList != null){
            dpOperateBeanList.clear();
        }
    }

    private void updateSwitchDp(ShortCutBean shortcutBean, Map<String, SchemaBean> schemaMap, Map<String, Object> dpMap) {

            // A positive switch dp always yields a BoolDpParseBean, whatever its schema type, and
            // dpMap must be non-null here. With no schema the bean's code is "", and the null
            // inputType becomes plain in the base class.
            int switchDpId = shortcutBean.getSwitchDp();
            HashMap<String, String> displayMsg = shortcutBean.getDisplayMsgs();
            if (switchDpId > 0) {
                Object curDpValue = dpMap.get(String.valueOf(switchDpId));
                SchemaBean schemaBean = schemaMap.get(String.valueOf(switchDpId));
                ProductStandardConfig.FunctionSchemaBean functionSchemaBean = getFunctionSchemaBeans(String.valueOf(switchDpId));
                mSwitchDpParseBean = new BoolDpParseBean(String.valueOf(switchDpId), curDpValue, schemaBean, functionSchemaBean, null, displayMsg);
            } else {
                // Zero or less means no switch: hasSwitch returns false and getSwitchStatus
                // returns SWITCH_NONE.
                mSwitchDpParseBean = null;
            }
    }

    private List<DpParseBean> getDpParseBeanList(Map<String, SchemaBean> schemaMap, Map<String, SchemaExt> extMap, Map<String, Object> dpMap, HashMap<String, String> displayMsg, List<String> dpIds) {
        List<DpParseBean> dpParseBeanList = new ArrayList<>();

        if (dpIds != null && !dpIds.isEmpty()) {
            for (String dpId : dpIds) {
                SchemaBean schemaBean = schemaMap.get(dpId);
                ProductStandardConfig.FunctionSchemaBean functionSchemaBean = getFunctionSchemaBeans(dpId);
                Object curDpValue = dpMap.get(dpId);
                // Dps with no schema or no current value are skipped, so the result can be shorter
                // than dpIds; its order follows dpIds, and a repeated id gives a repeated bean.
                if (schemaBean != null && curDpValue != null) {
                    L.d(TAG, "getDpParseBeanList:functionSchemaBean is null : " + (functionSchemaBean == null));
                    // The name is the display message under the lowercased quick-op key, such as
                    // "quickop_dp_bright_value" for code bright_value. A non-empty dpNameMap entry
                    // overrides it, and if both are empty the key itself becomes the name.
                    String key = (DpParseBean.QUICK_OP_DP_KEY_PREFIX + schemaBean.getCode()).toLowerCase();
                    String name = displayMsg != null ? displayMsg.get(key) : "";
                    if (dpNameMap != null && dpNameMap.containsKey(dpId) && !TextUtils.isEmpty(dpNameMap.get(dpId))) {
                        name = dpNameMap.get(dpId);
                    }
                    name = TextUtils.isEmpty(name) ? key : name;

                    SchemaExt schemaExt = extMap.get(dpId);
                    // Without a schema-ext entry the dp is shown as plain.
                    String inputType = schemaExt != null ? schemaExt.getInputType() : DpParseBean.INPUT_TYPE_PLAIN;

                    DpParseBean dpParseBean = null;
                    // Schema types other than bool, enum, value and string leave dpParseBean null,
                    // and that dp is dropped.
                    switch (schemaBean.getSchemaType()) {
                        case "bool":
                            dpParseBean = new BoolDpParseBean(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
                            break;
                        case "enum":
                            dpParseBean = new EnumDpParseBean(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
                            break;
                        case "value":
                            dpParseBean = new NumDpParseBean(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
                            break;
                        case "string":
                            String standardCode = schemaBean.getCode();
                            // A non-empty standardCode from the function schema replaces the
                            // schema code, so either colour_data code picks the light string bean.
                            if (functionSchemaBean != null && !TextUtils.isEmpty(functionSchemaBean.standardCode)) {
                                standardCode = functionSchemaBean.standardCode;
                            }

                            switch (standardCode) {
                                case "colour_data":
                                case "colour_data_v2":
                                    dpParseBean = new StringLightDpParseBean(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
                                    break;
                                default:
                                    dpParseBean = new StringDpParseBean(dpId, curDpValue, schemaBean, functionSchemaBean, inputType, displayMsg);
                            }

                            break;
                    }
                    if (dpParseBean != null) {
                        dpParseBean.setName(name);
                        dpParseBeanList.add(dpParseBean);
                    }
                }
            }
        }

        return dpParseBeanList;
    }

    /**
     * Returns the first function schema whose relationDpIdMaps values contain the dp id as an
     * Integer, or null if none does; the id must parse as an integer once a non-empty map is
     * checked.
     */
    private ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBeans(String dpId) {
        if (functionSchemaBeans != null && functionSchemaBeans.size() > 0) {
            for (ProductStandardConfig.FunctionSchemaBean functionSchemaBean : functionSchemaBeans) {
                if (functionSchemaBean.relationDpIdMaps != null && functionSchemaBean.relationDpIdMaps.size() > 0) {
                    if (functionSchemaBean.relationDpIdMaps.containsValue(Integer.valueOf(dpId))) {
                        return functionSchemaBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the operate list, not the display list; it stays null until an update finds a
     * non-empty quick-op list.
     */
    @Override
    public List<DpParseBean> getDpParseBeanList() {
        return dpOperateBeanList;
    }

    private void setDpParseBeanList(List<DpParseBean> dpParseBeanList) {
        this.dpOperateBeanList = dpParseBeanList;
    }

    private void setDpDisplayBeanList(List<DpParseBean> dpDisplayBeanList) {
        this.dpDisplayBeanList = dpDisplayBeanList;
    }
}
