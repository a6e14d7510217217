// Stand-in for the native log writer: text goes to the cache file "." + name + ".mmap2" and, when
// flushed, to the log file name + ".log" beside it, as plain text (the public key that would encrypt
// it is taken and not used).
package tuya.com.log.sdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TuyaOutPointInstance {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final File dir;
    private final File cache;
    private final File log;

    public TuyaOutPointInstance(String logPath, String fileName, String publicKey) {
        dir = new File(logPath);
        dir.mkdirs();
        cache = new File(dir, "." + fileName + ".mmap2");
        log = new File(dir, fileName + ".log");
        append(cache, new byte[0]);
    }

    /**
     * Deletes the log files older than the given number of days.
     */
    public void setKeepLogTime(int days) {
        for (String path : getUploadFilesList(false)) {
            File file = new File(path);
            if (file.lastModified() < System.currentTimeMillis() - days * DAY) {
                file.delete();
            }
        }
    }

    public void removeFile(String filePath) {
        new File(filePath).delete();
    }

    public void write(String text) {
        append(cache, (text + "\n").getBytes());
    }

    public void flushSync() {
        try {
            if (cache.length() > 0) {
                append(log, Files.readAllBytes(cache.toPath()));
                new FileOutputStream(cache).close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deInitialize() {
        flushSync();
    }

    /**
     * The finished log files of the directory (with the current one when includeCurrent).
     */
    public List<String> getUploadFilesList(boolean includeCurrent) {
        List<String> list = new ArrayList<>();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".log") && (includeCurrent || !files[i].equals(log))) {
                list.add(files[i].getAbsolutePath());
            }
        }
        return list;
    }

    private static void append(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
