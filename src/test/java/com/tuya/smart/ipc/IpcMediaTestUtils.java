package com.tuya.smart.ipc;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.RuntimeEnvironment;

/**
 * Fresco for the media screens when the app's start has not set it up (Java heap buffers).
 */
public final class IpcMediaTestUtils {

    private IpcMediaTestUtils() {
    }

    public static void ensureFresco() {
        if (!Fresco.hasBeenInitialized()) {
            Application app = RuntimeEnvironment.getApplication();
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
    }
}
