// Stand-in for the device cloud SDK's key store: derives a per-user 16-character storage key.
package com.tuya.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecuredStore {
    public static String securityUserKey(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("store:" + seed).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", digest[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
