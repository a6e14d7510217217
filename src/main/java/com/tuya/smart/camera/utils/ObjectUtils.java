package com.tuya.smart.camera.utils;

import unnamed.bix;

public final class ObjectUtils {

    private ObjectUtils() {

    }

    /**
     * Null, or text that bix.b rejects, gives 0. For example, Integer 42 becomes "42" and then
     * 42L.
     */
    public static Long getLong(Object object) {
        if (object == null) {
            return 0L;
        } else {
            String longString = "" + object;
            if (bix.b(longString)) {
                return Long.valueOf(longString);
            } else {
                return 0L;
            }
        }
    }
}
