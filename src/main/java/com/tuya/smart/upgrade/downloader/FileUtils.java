/*
 * Deletes path only when it is a regular file; a folder or missing path returns false.
 */
package com.tuya.smart.upgrade.downloader;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
