/*
 * Opens an HTTP connection, streams the body into apk.apk under dir in 8 KB chunks, and reports
 * through one optional listener: progress on each change of percent, then finish, or one error
 * code instead. setmListener should come before startDownLoad, which blocks until done and owns
 * the connection and both streams.
 */
package com.tuya.smart.upgrade.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the install package to "apk.apk" in the given directory on the calling thread,
 * reporting whole-percent progress.
 */
public class Downloader {
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    private IDownLoaderListener mListener;

    public void setmListener(IDownLoaderListener listener) {
        this.mListener = listener;
    }

    public void startDownLoad(String url, String dir) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 ends with ERROR_HTTP, e.g. "http 404", before any file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (mListener != null) {
                    mListener.onDownloadError(ERROR_HTTP, "http " + connection.getResponseCode());
                }
                return;
            }
            // -1 when the server sends no length; progress then stays 0.
            long total = connection.getContentLength();
            File folder = new File(dir);
            folder.mkdirs();
            InputStream in = connection.getInputStream();
            // An existing apk.apk is overwritten.
            OutputStream out = new FileOutputStream(new File(folder, "apk.apk"));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Whole percent by integer division, e.g. 4096 of 8192 bytes gives 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Reports only when the percent changes, not on every chunk.
                    if (progress != lastProgress && mListener != null) {
                        lastProgress = progress;
                        mListener.onDownloadProgress(progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Reached only after the whole body is written and both streams are closed.
            if (mListener != null) {
                mListener.onDownloadFinish();
            }
        } catch (Exception e) {
            // Any exception, a malformed URL included, becomes ERROR_IO with its message.
            if (mListener != null) {
                mListener.onDownloadError(ERROR_IO, e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
