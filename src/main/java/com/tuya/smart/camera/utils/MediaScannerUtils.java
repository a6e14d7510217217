/*
 * Asks the Android media scanner to index one file, for example a saved photo, through a
 * MediaScannerConnection. notifyAlbum builds a client that scans the path once connected and
 * disconnects once the scan completes, then calls connect on a short-lived single-thread executor.
 * The client is kept in a field, so each call replaces the previous call's client.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScannerUtils {
    private Context context;
    private MediaScannerConnection.MediaScannerConnectionClient client;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    public void notifyAlbum(String allPath, final String mimeType) {
        if(TextUtils.isEmpty(allPath)){
            return;
        }
        // A one-element array lets the anonymous client, built before the connection exists, reach
        // the connection assigned just below.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        client = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (scanner[0] != null) {
                    scanner[0].scanFile(allPath, mimeType);
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (scanner[0] != null) {
                    scanner[0].disconnect();
                }
            }
        };
        scanner[0] = new MediaScannerConnection(context, client);
        // Each call makes its own one-thread pool; calling shutdown right after execute still runs
        // the queued connect, and then the thread ends.
        ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                scanner[0].connect();
            }
        });
        executor.shutdown();
    }
}
