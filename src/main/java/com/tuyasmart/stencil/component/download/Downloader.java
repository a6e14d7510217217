/*
 * Streams a url into a file on its own thread and reports through a main-looper handler, so every
 * callback runs on the main thread. startDownload clears the shared volatile canceled flag, which
 * cancel sets from any thread and the worker checks after each read. Any IOException, including
 * the one raised for a cancel, deletes the file and reports a failure code instead of completion.
 */
package com.tuyasmart.stencil.component.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one url to a file on a worker thread; the listener hears progress, completion (the
 * file's path) or failure on the main thread. cancel stops the transfer and deletes the part file.
 */
public class Downloader {
    public static final int ERROR_IO = 1001;
    public static final int ERROR_CANCELED = 1002;

    public interface OnDownloaderListener {
        void onDownloadComplete(String path);

        void onDownloadProgress(int percent);

        void onDownloadFailed(int errCode, String err);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final Context context;
    private OnDownloaderListener listener;
    private volatile boolean canceled;

    public Downloader(Context context) {
        this.context = context;
    }

    public void setListener(OnDownloaderListener listener) {
        this.listener = listener;
    }

    /**
     * expectedSize (bytes) scales the progress; 0 or less uses the size the server gives.
     */
    public void startDownload(final String url, final String path, final long expectedSize) {
        canceled = false;
        // Captured once so every callback of this run goes to the listener set at start, even if
        // setListener is called meanwhile.
        final OnDownloaderListener target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                try {
                    URLConnection connection = new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length; total is then not
                    // above 0 and only completion is posted, no progress.
                    long total = expectedSize > 0 ? expectedSize : connection.getContentLength();
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            // A cancel is noticed only after the next read returns, so a stalled
                            // read delays it; the throw sends control to the catch, which deletes
                            // the partial file.
                            if (canceled) {
                                throw new IOException("canceled");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // Percent of bytes so far, capped at 100 when expectedSize is
                                // below the real body: 6144 of 8192 gives 75, 9000 of 8192 gives
                                // 100. One post per chunk of up to 8192 bytes.
                                progress(target, (int) Math.min(100, done * 100 / total));
                            }
                        }
                    }
                    // Reached after try-with-resources closed both streams, so the file is fully
                    // written when the listener gets its path.
                    complete(target, file.getPath());
                } catch (IOException e) {
                    file.delete();
                    // The flag at failure time picks the code: ERROR_CANCELED after cancel, else
                    // ERROR_IO; String.valueOf turns a null message into "null".
                    fail(target, canceled ? ERROR_CANCELED : ERROR_IO, String.valueOf(e.getMessage()));
                }
            }
        }, "downloader").start();
    }

    public void cancel() {
        canceled = true;
    }

    private void progress(final OnDownloaderListener target, final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDownloadProgress(percent);
                }
            }
        });
    }

    private void complete(final OnDownloaderListener target, final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDownloadComplete(path);
                }
            }
        });
    }

    private void fail(final OnDownloaderListener target, final int code, final String err) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDownloadFailed(code, err);
                }
            }
        });
    }
}
