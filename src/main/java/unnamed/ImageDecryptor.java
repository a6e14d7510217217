/*
 * Decrypts a stream into a file, reading the AES-CBC initialization vector from the stream's first
 * 16 bytes and the ciphertext from the rest. It returns the written file, or null when the stream
 * is too short or any I/O or crypto step throws; in that case any partly written output file is
 * deleted.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted camera image: AES/CBC with the given key, the IV in the first 16 bytes.
 */
public class ImageDecryptor {
    private static final String TAG = "ImageDecryptor";

    /**
     * @return the written file, or null when the data or key do not fit
     */
    public static File decrypt(String key, InputStream in, File out) {
        try {
            byte[] iv = new byte[16];
            int read = 0;
            // InputStream.read may return fewer bytes than asked, so it loops until all 16 IV
            // bytes are in; a stream that ends sooner yields null before any file is created.
            while (read < iv.length) {
                int n = in.read(iv, read, iv.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the AES key, so they must come to an AES
            // key length such as 16 bytes; any other length makes init throw, which leads to null.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            File dir = out.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            // CipherInputStream decrypts the rest of in and removes the padding after the last
            // block; try-with-resources closes both streams, including the caller's in, before the
            // file is returned.
            try (InputStream plain = new CipherInputStream(in, cipher); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = plain.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
            }
            return out;
        } catch (IOException | java.security.GeneralSecurityException e) {
            L.e(TAG, "decrypt failed: " + e.getMessage());
            out.delete();
            return null;
        }
    }
}
