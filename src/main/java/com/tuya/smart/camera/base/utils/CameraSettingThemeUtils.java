/*
 * Resolves a device's settings theme and panel layout from a per-device cache and from a server
 * request, and publishes the results to this class's static theme id and to PanelVersionUtil. The
 * public entry point first applies the cached strings, then calls the business object. On success
 * it stores and applies the server's strings; on failure the cached or default values stay in
 * place. loadUIConfig is the single place where the strings become ids, so both paths map them the
 * same way.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;

import java.util.Map;

import unnamed.ServiceManager;

/**
 * 摄像机设置主题的工具类
 * 1. 界面颜色
 * 2. 界面布局（新旧）
 */
public final class CameraSettingThemeUtils {
    private static final String TAG = "CameraUIThemeUtils";
    private static final String PANEL_VERSION = "panelVersion";
    private static final String OLD_PANEL_TYPE = "0";
    private static final String NEW_PANEL_TYPE = "1";
    private static final String PANEL_THEME = "panelTheme";
    private static final String BLACK_THEME_TYPE = "0";
    private static final String WHITE_THEME_TYPE = "1";
    /**
     * Static and shared by every device. It holds whatever the last loadUIConfig call set, and
     * reads 0 before any call.
     */
    private static int remoteSettingThemeId; // 设置界面主题值

    private CameraSettingThemeUtils() {
    }

    /**
     * 摄像机获取配置的界面ui布局，包含主题和界面样式(新旧)
     *
     * @param context  上下文
     * @param business 接口
     * @param devId    设备id
     */
    public static void getCameraThemeUI(Context context, HBusiness business, String devId, int defaultPanelVersionId, int defaultThemeId) {
        getCameraThemeUI(context, business, devId, defaultPanelVersionId, defaultThemeId, null);
    }

    /**
     * Applies the cached values at once, then fetches the remote config and applies it again. When
     * both cached values exist, the listener gets onSuccess right away. Otherwise it gets onStart
     * now and onSuccess after the request finishes, whether the request succeeds or fails. In
     * debug mode the method calls onSuccess and returns early without a request.
     */
    public static void getCameraThemeUI(Context context, HBusiness business, final String devId, final int defaultPanelVersionId, final int defaultThemeId, final OnGetCameraUIConfigListener onGetCameraUIConfigListener) {
        IPCDebugToolService ipcDebugToolService = (IPCDebugToolService) ServiceManager.getInstance().getService(IPCDebugToolService.class.getName());
        // In debug mode neither the cache nor the request is used. Passing empty strings makes
        // both parsers fall back to the given 2 and 2.
        if (ipcDebugToolService != null && ipcDebugToolService.isDebug()) {
            loadUIConfig(2, 2, "", "");
            if (null != onGetCameraUIConfigListener) {
                onGetCameraUIConfigListener.onSuccess();
            }
            return;
        }
        // The preferences are scoped by devId, so each device keeps its own cached pair.
        final SharedPreferencesUtil util = new SharedPreferencesUtil(context, devId);
        String panelTheme = util.getStringValue(PANEL_THEME, "");
        String panelVersion = util.getStringValue(PANEL_VERSION, "");
        // The immediate onSuccess needs both strings cached. A single empty string is enough to
        // defer it until the request returns.
        final boolean needDelayCallback = (TextUtils.isEmpty(panelTheme) || TextUtils.isEmpty(panelVersion));
        if (null != onGetCameraUIConfigListener) {
            if (!needDelayCallback) {
                onGetCameraUIConfigListener.onSuccess();
            } else {
                onGetCameraUIConfigListener.onStart();
            }
        }
        // Applying the cache before the request lets the UI read ids straight away. With an empty
        // cache this step applies the defaults.
        loadUIConfig(defaultPanelVersionId, defaultThemeId, panelVersion, panelTheme);
        business.getCameraUIConfig(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                L.d(TAG, "getCameraUIConfig onFailure");
                // The failure path applies nothing, so the values set just before the request stay
                // in force.
                if (needDelayCallback && null != onGetCameraUIConfigListener) {
                    onGetCameraUIConfigListener.onSuccess();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A key missing from the reply yields null. The parsers then fall back to the
                // defaults, because they call equals on the constant and never on the value.
                Map result = JSONObject.toJavaObject(jsonObject, Map.class);
                String panelVersion = (String) result.get("settingPanelVersion");
                String panelTheme = (String) result.get("settingTheme");
                util.putStringValue(PANEL_VERSION, panelVersion);
                util.putStringValue(PANEL_THEME, panelTheme);
                // Applying again overwrites the cached values applied earlier, so the server's
                // strings win once the reply arrives.
                loadUIConfig(defaultPanelVersionId, defaultThemeId, panelVersion, panelTheme);
                if (needDelayCallback && null != onGetCameraUIConfigListener) {
                    onGetCameraUIConfigListener.onSuccess();
                }
            }
        });
    }

    /**
     * Sets two separate states: the theme id kept in this class and the panel version kept in
     * PanelVersionUtil.
     */
    private static void loadUIConfig(int defaultPanelVersionId, int defaultThemeId, String panelVersion, String panelTheme) {
        int settingThemeId = parseThemeType(panelTheme, defaultThemeId);
        setRemoteSettingThemeId(settingThemeId);
        int locPanelVersionId = parsePanelType(panelVersion, defaultPanelVersionId);
        PanelVersionUtil.setCurrentPanelVersion(locPanelVersionId);
        L.d(TAG, "setting theme use: " + settingThemeId + ", panel use: " + PanelVersionUtil.getCurrentPanelVersion());
    }

    /**
     * 解析主题类型
     */
    private static int parseThemeType(String panelTheme, int defaultThemeId) {
        // Example: "1" gives 2, "0" gives 1, and "", null or any other text gives defaultThemeId.
        int settingThemeId = defaultThemeId;
        if (WHITE_THEME_TYPE.equals(panelTheme)) {
            settingThemeId = 2;
        } else if (BLACK_THEME_TYPE.equals(panelTheme)) {
            settingThemeId = 1;
        }
        return settingThemeId;
    }

    private static int parsePanelType(String panelVersion, int defaultPanelVersionId) {
        int locPanelVersionId = defaultPanelVersionId;
        // Same mapping as for themes: "1" gives 2, "0" gives 1, and anything else gives the
        // default.
        if (NEW_PANEL_TYPE.equals(panelVersion)) {
            locPanelVersionId = 2;
        } else if (OLD_PANEL_TYPE.equals(panelVersion)) {
            locPanelVersionId = 1;
        }
        return locPanelVersionId;
    }

    public static int getRemoteSettingThemeId() {
        return remoteSettingThemeId;
    }

    public static void setRemoteSettingThemeId(int remoteSettingThemeId) {
        CameraSettingThemeUtils.remoteSettingThemeId = remoteSettingThemeId;
    }

    /**
     * onStart is not called in debug mode or when the cache is complete, so a listener must not
     * depend on seeing onStart before onSuccess.
     */
    public interface OnGetCameraUIConfigListener {
        void onStart();

        void onSuccess();
    }
}
