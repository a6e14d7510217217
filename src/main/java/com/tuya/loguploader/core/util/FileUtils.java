package com.tuya.loguploader.core.util;

import android.content.Context;

import java.io.File;

/**
 * The log's directories under the app's files directory; the remove and upload directories end
 * with a separator.
 */
public class FileUtils {

    public static String getLogRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "dotdog";
    }

    public static String getRemoveLogDir(Context context) {
        return dir(getLogRootDir(context) + File.separator + "remove");
    }

    public static String getUploadLogDir(Context context) {
        return dir(getLogRootDir(context) + File.separator + "upload");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path + File.separator;
    }
}
