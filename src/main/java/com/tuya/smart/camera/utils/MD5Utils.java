/*
 * Hashes text as UTF-8 with MD5 and gives the 16-byte digest either as Base64 or as 32 lower-case
 * hex characters; both public methods share the private md5 step.
 */
package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
    private MD5Utils() {
    }

    private static byte[] md5(String text) {
        try {
            // A null text throws NullPointerException from getBytes before any hashing.
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is a wrap of the checked exception
            // into an unchecked one rather than an expected path.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64 (no line wrap) of the MD5 of text.
     */
    public static String md5AsBase64(String text) {
        return Base64.encodeToString(md5(text), Base64.NO_WRAP);
    }

    /**
     * Lower-case hex of the MD5 of text.
     */
    public static String str2md5(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text)) {
            // Masking with 0xff stops sign extension, so byte -1 prints as "ff" instead of
            // "ffffffff", and %02x pads byte 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
