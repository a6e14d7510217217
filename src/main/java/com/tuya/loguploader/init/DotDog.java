package com.tuya.loguploader.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.loguploader.api.UploadCallback;
import com.tuya.loguploader.core.util.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LogUploader;

/**
 * The app's log: entries are written, and files uploaded, one after another on the log's own
 * thread; the upload callback is called on the main thread.
 */
public class DotDog {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Runs after the log's pending writes.
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void write(final String text) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.log(text);
            }
        });
    }

    public static void writeLogcat(final String text) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.logcat(text);
            }
        });
    }

    /**
     * Uploads today's and yesterday's log files with the infos; with no file to upload, the
     * callback fails with a message naming the log directory.
     */
    public static void upload(final Context context, final HashMap<String, Serializable> infos, final UploadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LogUploader.instance.setUploadCallback(callback);
                boolean staged = LogUploader.instance.upload();
                String[] uploading = new File(FileUtils.getUploadLogDir(context)).list();
                if (staged || (uploading != null && uploading.length > 0)) {
                    LogUploader.instance.doUpload(context, infos);
                } else if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed("", "no log file in " + FileUtils.getLogRootDir(context));
                        }
                    });
                }
            }
        });
    }
}
