package com.tuya.smart.camera.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

public final class FrescoUtils {
    private FrescoUtils() {
    }

    /**
     * Drops a local image file from Fresco's caches so the next load reads the file again.
     */
    public static void evictFromCache(String path) {
        if (path == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        Fresco.getImagePipeline().evictFromCache(Uri.fromFile(new File(path)));
    }
}
