package com.tuya.smart.camera.utils;

import unnamed.StringCheckUtil;

public final class ObjectUtils {

    private ObjectUtils() {

    }

    /**
     * Null, or text that StringCheckUtil.isInteger rejects, gives 0. For example, Integer 42 becomes "42" and then
     * 42L.
     */
    public static Long getLong(Object object) {
        if (object == null) {
            return 0L;
        } else {
            String longString = "" + object;
            if (StringCheckUtil.isInteger(longString)) {
                return Long.valueOf(longString);
            } else {
                return 0L;
            }
        }
    }
}
