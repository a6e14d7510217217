// Stand-in for the device cloud SDK's MD5 helper: the Base64 of a text's or file's MD5 digest.
package com.tuya.smart.android.common.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String md5AsBase64(String text) {
        MessageDigest md = md5();
        return Base64.encodeToString(md.digest(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** A file that cannot be read throws, as the SDK's helper does (the update check catches it). */
    public static String md5AsBase64(File file) throws IOException {
        MessageDigest md = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
        }
        return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
