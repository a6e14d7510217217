package com.tuya.smart.camera.utils;

/**
 * Fish-eye correction templates from the camera config, per clarity, for the fish-eye player.
 */
public final class EapilUtil {
    private static String sTempleSd;
    private static String sTempleHd;

    private EapilUtil() {
    }

    public static void setEAPILTempleSd(String param) {
        sTempleSd = param;
    }

    public static void setEAPILTempleHd(String param) {
        sTempleHd = param;
    }

    public static String getEAPILTempleSd() {
        return sTempleSd;
    }

    public static String getEAPILTempleHd() {
        return sTempleHd;
    }
}
