// Stand-in for the Litho template engine's development download: a template file fetched from the
// developer's machine into the app's tuya_dev_templates directory.
package com.tuya.smart.litho.mist.core;

import android.content.Context;

import java.io.File;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class TemplateDownloader {
    public static final String DEV_DIR = "tuya_dev_templates";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getNameFromPath(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public static void downloadTemplate(String name, String host, int port, Callback callback) {
        CLIENT.newCall(new Request.Builder().url("http://" + host + ":" + port + "/" + name).build()).enqueue(callback);
    }

    public static void clearFile(Context context) {
        File[] files = context.getDir(DEV_DIR, Context.MODE_PRIVATE).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
