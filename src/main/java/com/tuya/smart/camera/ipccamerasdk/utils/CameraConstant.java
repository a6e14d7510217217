package com.tuya.smart.camera.ipccamerasdk.utils;

import android.text.TextUtils;

import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * Reads a camera's P2P type from its skills and picks the player provider for it.
 */
public final class CameraConstant {
    public static final String SKILL_P2P_TYPE = "p2pType";
    /**
     * Provider of the sub-cameras of a base station.
     */
    public static final int SDK_PROVIDER_STATION = 3;

    private CameraConstant() {
    }

    /**
     * The "p2pType" skill, or -1 when the device has none.
     */
    public static int getDeviceP2PType(Map<String, Object> skills) {
        if (skills == null || !(skills.get(SKILL_P2P_TYPE) instanceof Number)) {
            return -1;
        }
        return ((Number) skills.get(SKILL_P2P_TYPE)).intValue();
    }

    public static int getsdkProvider(Map<String, Object> skills) {
        return IPCCameraUtils.transformP2pType(getDeviceP2PType(skills));
    }

    /**
     * A camera node behind a base station (mesh id and node id set) plays through the station;
     * other cameras by their P2P type.
     */
    public static int getSdkProvider(DeviceBean deviceBean) {
        if (!TextUtils.isEmpty(deviceBean.getMeshId()) && !TextUtils.isEmpty(deviceBean.getNodeId())) {
            return SDK_PROVIDER_STATION;
        }
        return getsdkProvider(deviceBean.getSkills());
    }
}
