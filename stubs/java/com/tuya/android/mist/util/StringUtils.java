// Stand-in for the page-template engine's string helper.
package com.tuya.android.mist.util;

public class StringUtils {

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
