/*
 * Stores cache entries as one encrypted file each under a directory. Each file is named by a hash
 * of the entry key, so any key string becomes a fixed-length hex file name. A put serialises the
 * key, two timestamps and the content, encrypts them with a fresh IV, and then trims the directory
 * to maxSize. Reads reverse these steps and treat any failure as a missing entry. All public
 * methods are synchronized on the instance, so puts, reads and trims on one store never
 * interleave.
 */
package unnamed;

import com.tuya.smart.sdk.bean.cache.CacheObj;
import com.tuya.smart.sdk.bean.cache.ICacheStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The disk level of CacheManager: one AES-encrypted file per entry in the directory. When the files pass
 * maxSize bytes, the oldest written go first. Entry contents must be Serializable.
 */
public class DiskCacheStore implements ICacheStore {

    private final File directory;
    private final long maxSize;
    private final SecretKeySpec key;

    public DiskCacheStore(File directory, long maxSize, byte[] key) {
        this.directory = directory;
        this.maxSize = maxSize;
        // The AES key is the first 16 bytes of the SHA-256 of the given bytes, so key material of
        // any length gives AES-128. The same bytes always give the same key, which lets files
        // written earlier be read again.
        this.key = new SecretKeySpec(Arrays.copyOf(digest(key), 16), "AES");
        directory.mkdirs();
    }

    private static byte[] digest(byte[] data) {
        try {
            // SHA-256 is required on every Java platform, so the catch only guards the checked
            // exception, which is rethrown unchecked.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private File file(String key) {
        StringBuilder name = new StringBuilder();
        // The file name is the first 16 bytes of the key's SHA-256, written as 32 lowercase hex
        // digits. The mask turns byte -1 into 255, which prints as "ff".
        for (byte b : Arrays.copyOf(digest(key.getBytes(StandardCharsets.UTF_8)), 16)) {
            name.append(String.format("%02x", b & 0xff));
        }
        return new File(directory, name.toString());
    }

    @Override
    public synchronized boolean putCacheObj(CacheObj obj) {
        // A null entry or key has no file name to map to, so it is refused.
        if (obj == null || obj.key == null) {
            return false;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Fields are written in the order read() expects. Changing one side without the other
            // makes every existing file unreadable, and read() reports such a file as a miss.
            out.writeObject(obj.key);
            out.writeLong(obj.maxAgeTimestamp);
            out.writeLong(obj.maxStaleTimestamp);
            out.writeObject(obj.content);
            out.close();
            // Each write gets a new random 16-byte IV. It is stored in clear ahead of the
            // ciphertext, so the file layout is the IV followed by the encrypted bytes.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(bytes.toByteArray());
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            file.write(iv);
            file.write(sealed);
            // Writing the same key again overwrites its earlier file.
            Files.write(file(obj.key).toPath(), file.toByteArray());
        } catch (IOException | GeneralSecurityException e) {
            // Content that is not Serializable throws NotSerializableException, which is an
            // IOException, so such an entry is refused with false.
            return false;
        }
        // Trimming runs after the write, so the new file counts toward the limit. Being the
        // newest, it is deleted last, but it is deleted if it alone exceeds maxSize.
        trim();
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> CacheObj<T> getCacheObj(String key) {
        // A null key reads as no entry and is never hashed.
        return key == null ? null : read(file(key));
    }

    @SuppressWarnings("unchecked")
    private CacheObj read(File f) {
        if (!f.isFile()) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(f.toPath());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV and the rest is decrypted. A file shorter than 16
            // bytes throws a RuntimeException, which is caught below as a miss.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cipher.doFinal(data, 16, data.length - 16)));
            CacheObj obj = new CacheObj();
            obj.key = (String) in.readObject();
            obj.maxAgeTimestamp = in.readLong();
            obj.maxStaleTimestamp = in.readLong();
            obj.content = in.readObject();
            return obj;
        } catch (IOException | GeneralSecurityException | ClassNotFoundException | RuntimeException e) {
            // A file written under another user's key (or damaged) reads as no entry.
            return null;
        }
    }

    @Override
    public synchronized boolean remove(String key) {
        File f = file(key);
        // Removing an entry that has no file counts as success. The result is false only when an
        // existing file could not be deleted.
        return !f.exists() || f.delete();
    }

    @Override
    public synchronized Set<String> getAllKeys() {
        Set<String> keys = new HashSet<>();
        // File names are one-way hashes, so keys are recovered by decrypting every file.
        // Unreadable files are skipped.
        for (File f : files()) {
            CacheObj obj = read(f);
            if (obj != null) {
                keys.add(obj.key);
            }
        }
        return keys;
    }

    @Override
    public synchronized boolean clearExpired() {
        long now = System.currentTimeMillis();
        boolean ret = true;
        for (File f : files()) {
            CacheObj obj = read(f);
            // An entry is deleted only when now is past both its max-age and max-stale times.
            // Files that cannot be read are left in place.
            if (obj != null && now > obj.maxAgeTimestamp && now > obj.maxStaleTimestamp) {
                // delete() is called before the && so every file is still tried after an earlier
                // failure; the result is false if any deletion failed.
                ret = f.delete() && ret;
            }
        }
        return ret;
    }

    @Override
    public synchronized boolean clearAll() {
        boolean ret = true;
        for (File f : files()) {
            // Same pattern: every file is tried, and one failed delete makes the result false.
            ret = f.delete() && ret;
        }
        return ret;
    }

    private File[] files() {
        File[] files = directory.listFiles();
        // listFiles returns null when the directory is missing or cannot be listed; an empty array
        // lets the callers' loops run zero times.
        return files == null ? new File[0] : files;
    }

    private void trim() {
        File[] files = files();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Files are sorted by modification time, oldest first, so eviction removes the entries
        // written longest ago.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // Example: files of 4, 3 and 5 KB, oldest first, with maxSize 8 KB give a total of 12 KB.
        // Deleting the 4 KB file leaves 8 KB, which is not above the limit, so the loop stops.
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
