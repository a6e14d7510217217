/*
 * Reports dynamic-page outcomes to the monitor supplied by MistCore's config. Page, template,
 * parse and render failures go out on the "mtBizResport" channel with a MonitorParams map and a
 * trailing identifier. Download failures and successes go out as "behavior" events with a plain
 * HashMap. Page-level calls read bizCode and the templateType entry from Env, default bizCode to
 * "MIST_DEF", and pick the event name by whether the type is BirdNest. Template-level calls choose
 * between a full event name and a "_Qp" one through isAll.
 */
package com.tuya.smart.litho.mist.util;

import android.text.TextUtils;

import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;

import java.util.HashMap;
import java.util.Map;

import unnamed.MonitorParams;

public class MonitorUtils {
    private static final String KEY_TYPE = "templateType";
    private static final String KEY_TYPE_BIRDNEST = "BirdNest";

    /**
     * Always sends msg=none_blocks, and the rpc name fills the identifier slot.
     */
    public static void failedDynamicPageRpc(String rpc) {

        MonitorParams params = new MonitorParams<>();
        params.put("msg", "none_blocks");

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("mtBizResport", "BIZ_O2O", "O2O_Dynamic_Page", params, rpc);
    }

    /**
     * Example: an env with an empty bizCode and templateType "BirdNest" reports O2O_Dynamic_Page
     * under MIST_DEF. A null env reports O2O_Dynamic_Page_Qp under MIST_DEF.
     */
    public static void failedDynamicPage(Env env, String failIds) {
        String bizCode = "MIST_DEF";
        boolean isBirdNest = false;
        if (env != null) {
            if (!TextUtils.isEmpty(env.bizCode)) {
                bizCode = env.bizCode;
            }
            if (KEY_TYPE_BIRDNEST.equals(env.get(KEY_TYPE))) {
                isBirdNest = true;
            }
        }

        MonitorParams monitorParams = new MonitorParams<>();
        // failIds is attached only when non-empty, so a null or empty value sends an empty params
        // map.
        if (!TextUtils.isEmpty(failIds)) {
            monitorParams.put("failIds", failIds);
        }

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("mtBizResport", "BIZ_O2O",
                        isBirdNest ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp",
                        monitorParams, bizCode);
    }

    public static void failedDynamicTemplate(String templateId, Map<String, String> map, boolean isAll, String bizCode) {
        MonitorParams monitorParamMap = new MonitorParams<>();
        // pageName is put in first, so a pageName key in map replaces bizCode.
        monitorParamMap.put("pageName", bizCode);
        if (map != null) {
            monitorParamMap.putAll(map);
        }

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("mtBizResport", "BIZ_O2O", isAll ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp",
                        monitorParamMap, templateId);
    }

    public static void failedDynamicTemplateDownload(String templateId, Map<String, String> map, boolean isAll, String bizCode) {
        // Nothing is reported when bizCode is null or empty.
        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        Map<String, String> monitorParamMap = new HashMap<>();
        monitorParamMap.put("pageName", bizCode);
        monitorParamMap.put("templateId", templateId);
        // Caller entries are added last, so a pageName or templateId key in map replaces the
        // computed value.
        if (map != null) {
            monitorParamMap.putAll(map);
        }

        String type = isAll ? "O2O_Dynamic_Template_Failure" : "O2O_Dynamic_Template_Failure_Qp";

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("behavior", type, null, monitorParamMap);
    }

    public static void failedDynamicParse(String templateId, Map<String, String> map, String error) {
        MonitorParams params = new MonitorParams<>();
        if (map != null) {
            params.putAll(map);
        }

        // msg is set after the caller map, so the error text replaces any msg key the map carried.
        params.put("msg", error);

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("mtBizResport", "BIZ_O2O", "O2O_Dynamic_Parse", params, templateId);

        // Besides the monitor event, the failure is also logged locally at WARN with its message.
        KbdLog.w("failedDynamicParse, templateId: " + templateId + " msg: " + error);
    }

    public static void failedDynamicRender(String templateId, Map<String, String> map, String error) {
        MonitorParams params = new MonitorParams<>();
        if (map != null) {
            params.putAll(map);
        }

        // As in failedDynamicParse, the error replaces a msg key from map. Here only the template
        // id reaches the local log.
        params.put("msg", error);

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("mtBizResport", "BIZ_O2O", "O2O_Dynamic_Render", params, templateId);

        KbdLog.w("failedDynamicRender, templateId: " + templateId);
    }

    /**
     * Chooses bizCode and the event name by the same rule as failedDynamicPage, but reports a
     * behavior event that carries only pageName.
     */
    public static void successDynamicPage(Env env) {
        String bizCode = "MIST_DEF";
        boolean isBirdNest = false;
        if (env != null) {
            if (!TextUtils.isEmpty(env.bizCode)) {
                bizCode = env.bizCode;
            }
            if (KEY_TYPE_BIRDNEST.equals(env.get(KEY_TYPE))) {
                isBirdNest = true;
            }
        }

        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        Map<String, String> monitorParamMap = new HashMap<>();
        monitorParamMap.put("pageName", bizCode);

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("behavior", isBirdNest ? "O2O_Dynamic_Page" : "O2O_Dynamic_Page_Qp",
                        null, monitorParamMap);
    }

    public static void successDynamicTemplate(String templateId, boolean isAdd, Map<String, String> map,
                                              boolean isAll, String bizCode) {
        Map<String, String> monitorParamMap = new HashMap<>();
        if (map != null && !map.isEmpty()) {
            monitorParamMap.putAll(map);
        }

        if (TextUtils.isEmpty(bizCode)) {
            return;
        }

        monitorParamMap.put("pageName", bizCode);

        // The state field tells a newly added template ("add") apart from an updated one
        // ("update").
        String state = isAdd ? "add" : "update";

        Map<String, String> monitorParamMap2 = new HashMap<>();
        monitorParamMap2.put("pageName", bizCode);
        monitorParamMap2.put("templateId", templateId);
        monitorParamMap2.put("state", state);
        // Caller entries go in last, so keys named pageName, templateId or state in map replace
        // the computed values.
        if (map != null) {
            monitorParamMap2.putAll(map);
        }

        // isAll selects the full event name; false selects the one with the _Qp suffix.
        String type = isAll ? "O2O_Dynamic_Template" : "O2O_Dynamic_Template_Qp";

        MistCore.getInstance().getConfig().getMonitor()
                .monitor("behavior", type, null, monitorParamMap2);
    }
}
